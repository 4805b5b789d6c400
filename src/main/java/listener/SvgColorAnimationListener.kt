package listener

/** The palette swatch's finish animation: onAnimationEnd names the list position and colour number that finished. */
interface SvgColorAnimationListener {
    fun onAnimationStart()
    fun onAnimationEnd(changePosition: Int, pathId: Int)
}
