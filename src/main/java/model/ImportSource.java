package model;

/**
 * Where a backup being restored comes from: a file the user picked on the device, or the copy
 * downloaded from Google Drive into the app's cache.
 */
public enum ImportSource {
    SD_CARD,
    APP_CACHE_GOOGLE_DRIVE
}
