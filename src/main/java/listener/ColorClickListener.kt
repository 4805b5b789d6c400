package listener

/** A tap on a palette colour. */
fun interface ColorClickListener {
    fun onColorClick(id: Int)
}
