/*
 * Names the editor and sharing steps that get tracked: entering and leaving each screen, the taps,
 * and using and getting hints.
 */
package com.obtetro.coloringbynumber.appEnum

/**
 * The editor's tracked steps (ColoringActivity.trackEditEvent, PathActivity.trackEditEvent).
 */
enum class EditEvent {
    ENTER_EDITOR,
    FINISH_PIC,
    QUIT_EDITOR,
    ENTER_SHARING,
    ENTER_SHARING_IMAGE,
    ENTER_SHARING_VIDEO,
    QUIT_SHARING,
    TAP_SAVE,
    TAP_SHARE,
    TAP_NEXT,
    TAP_WATERMARK,
    USE_HINT,
    GET_HINT_1,
    GET_HINT_2,
    GET_HINT_3
}
