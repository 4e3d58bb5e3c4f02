package unnamed

/**
 * Upload options handed to OssService.init (the app sets none).
 */
class UploadConfig
