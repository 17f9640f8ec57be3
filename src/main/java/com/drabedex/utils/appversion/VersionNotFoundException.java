package com.drabedex.utils.appversion;

/**
 * Thrown when no saved app version is known.
 */
public class VersionNotFoundException extends Exception {
}
