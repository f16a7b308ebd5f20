package com.jalvetec.iot.mod.innaio.bean

/**
 * Answer of api/v1/file/upload: the key the server stored the file under.
 */
data class FileUploadBean(val key: String)
