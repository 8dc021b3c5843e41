package com.solvomex.sys.bean

/**
 * Per-request verify user (T) and pass (D), sent as strVerify and strVerifyPass.
 */
class EncryptionBean(var T: String?, var D: String?)
