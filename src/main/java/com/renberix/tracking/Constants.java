package com.renberix.tracking;

public interface Constants {
    int showLogo = 0;
    int customerRefNo = 0;
    int showLogs = 1; // 0=Disable Log & 1=Enable Log
    int companyIDLength = 2; // Company ID length
    int hostIDLength = 2; // Host ID Length
    int companyId = 1;
    int hostId = 14;
    int consignmentNoLength = 15;
    int consignmentYear = 2018;
    boolean isForceUpdate = true; // if force update required then set to true else false
}
