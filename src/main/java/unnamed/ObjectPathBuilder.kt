package unnamed

/**
 * Object keys of uploads: "folder/file".
 */
object ObjectPathBuilder {
    @JvmStatic
    fun build(folder: String?, file: String?): String = "$folder/$file"
}
