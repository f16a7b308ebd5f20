package com.jalvetec.transear.api.bean

/**
 * Result of a file upload: the key the server stored the file under.
 */
data class FileUploadBean(val key: String)
