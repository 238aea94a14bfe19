/*
 * Declares an interface with no members.
 */
package com.renberix.tracking.Interface;

public interface APIService {
}
