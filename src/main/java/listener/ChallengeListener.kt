package listener

/** The challenge editor's hooks into PathActivity. */
interface ChallengeListener {
    fun isChallengeTemplate(): Boolean
    fun initChallengeView()
    fun finishPaintTemplate()
}
