package listener

/** The texture editors' hooks into the colouring screen. */
interface TextureListener {
    fun onInitTextureView()
    fun onSharePicture()
}
