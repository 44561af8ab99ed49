package com.ss.berris

/**
 * A launcher that follows the configured input method and gives the built-in keyboard's defaults.
 */
interface IKeyboardV26 {
    val defaultKeyboardStyle: Int
    val defaultKeyboardTextColor: Int
    val defaultKeyboardBackground: Int
}
