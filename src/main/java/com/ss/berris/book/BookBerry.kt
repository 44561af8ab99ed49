/*
 * Configures a keyboard console launcher with a book-style look: the home_book layout, a typeface
 * loaded from the "bank.ttf" asset, grey text, an off-white wallpaper colour and a white keyboard.
 * setContentView must run before doCreate or getTypeface reads TYPEFACE, because the lateinit
 * field throws if read while unset.
 */
package com.ss.berris.book

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import com.talsavia.piping.keyboard.KeyboardIOHelper
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.arison.KeyboardConsoleLauncher
import com.ss.berris.IKeyboardV26
import com.ss.berris.IWallpaper
import com.ss.berris.R
import indi.shinado.piping.console.io.IOHelper

class BookBerry : KeyboardConsoleLauncher(), ITextureAris, IKeyboardV26, IWallpaper {
    override fun getConsoleOutputString(): String = "<font color='#233333'>\$t </font> "

    override fun getExecutingString(): String = "\$n"

    lateinit var TYPEFACE: Typeface

    override val wallpaperView: ImageView
        get() = findViewById<View>(R.id.background_image) as ImageView

    override fun doCreate(): Boolean {
        val r = super.doCreate()
        // Runs after super.doCreate(), so the asset typeface is applied only once the base setup
        // has finished.
        resultView.setTypeface(TYPEFACE)
        return r
    }

    override fun getTypeface(): Typeface = TYPEFACE

    override fun setContentView() {
        setContentView(R.layout.home_book)
        TYPEFACE = Typeface.createFromAsset(that.assets, "bank.ttf")
    }

    /**
     * Ignores the colour type, so every ITextureAris colour type gets the same textColor.
     */
    override fun getDefaultTextColor(type: ITextureAris.ColorType): Int = textColor

    override val defaultWallpaper: String
        get() = "" + Color.parseColor("#F1F1Ef")

    override fun getDefaultTextColor(): Int = Color.parseColor("#777777")

    override val defaultKeyboardStyle: Int
        get() = 2

    override val defaultKeyboardTextColor: Int = Color.parseColor("#777777")

    override val defaultKeyboardBackground: Int = Color.WHITE

    override fun provideIOHelper(): IOHelper {
        return KeyboardIOHelper()
    }

    override fun shouldDisplayInitText(): Boolean = false

    /**
     * Created once per launcher instance and returned by each getWidget call.
     */
    private val widget = HomeWidget()

    override fun getWidget() = widget
}
