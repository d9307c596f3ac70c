/*
 * Lets the user edit either the text or the background color of the shared layout settings with
 * three red, green and blue seek bars. onCreate reads the current color from LayoutSettings into
 * rgb, then binds each bar and its value label through initColorBar. The bar listeners keep rgb
 * and a preview sample in step. Nothing is written while dragging; onBackPressed stores rgb back
 * into the settings and returns the manager to the caller as a result.
 */
package com.epson.tmutility.printerSettings.dmd_utility.layout

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.SeekBar
import android.widget.TextView
import com.epson.tmutility.R
import com.epson.tmutility.printerSettings.dmd_utility.common.DMDBaseActivity
import com.epson.tmutility.printerSettings.dmd_utility.settings.LayoutSettings
import java.io.Serializable

class SelectColorActivity : DMDBaseActivity() {
    companion object{
        /**
         * Intent extra name; COLOR_TYPE_TEXT (also the default) selects text color, and any other
         * value selects background color.
         */
        const val intentColorType:String = "intentColorType"
        private const val COLOR_TYPE_TEXT:Int = 0
    }

    private var colorType = 0
    /**
     * Working color being edited: index 0 is red, 1 green and 2 blue, the same order as the bars
     * in mColorBar and the labels in mColorValue.
     */
    private val rgb = intArrayOf(0, 0, 0)
    private val mColorBar: ArrayList<SeekBar> = ArrayList<SeekBar>()
    private val mColorValue: ArrayList<TextView> = ArrayList<TextView>()
    private lateinit var mSettings:LayoutSettings
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dmd_utility_layout_select_color)

        val intent = getIntent()
        // Returns before any bar is bound when the manager, its settings or its layout settings
        // are null.
        val dmdManager = mDMDManager ?: return
        val dmdSettings = dmdManager.dmdSettings ?: return
        val layoutSettings = dmdSettings.layoutSettings ?: return
        mSettings = layoutSettings
        colorType = intent.getIntExtra(intentColorType, COLOR_TYPE_TEXT)
        // One-element arrays act as out-parameters for the settings getters.
        val r = intArrayOf(0)
        val g = intArrayOf(0)
        val b = intArrayOf(0)
        if (colorType == COLOR_TYPE_TEXT) {
            setTitle(getString(R.string.DMD_UTL_Layout_Lbl_TextColor))
            mSettings.getTextColor(r, g, b)
            rgb[0] = r[0]
            rgb[1] = g[0]
            rgb[2] = b[0]
        } else {
            setTitle(getString(R.string.DMD_UTL_Layout_Lbl_BGColor))
            mSettings.getBGColor(r, g, b)
            rgb[0] = r[0]
            rgb[1] = g[0]
            rgb[2] = b[0]
        }

        mColorBar.add(findViewById<SeekBar>(R.id.dmd_utl_layout_color_sbr_r))
        mColorBar.add(findViewById<SeekBar>(R.id.dmd_utl_layout_color_sbr_g))
        mColorBar.add(findViewById<SeekBar>(R.id.dmd_utl_layout_color_sbr_b))
        mColorValue.add(findViewById<TextView>(R.id.dmd_utl_layout_color_lbl_r_value))
        mColorValue.add(findViewById<TextView>(R.id.dmd_utl_layout_color_lbl_g_value))
        mColorValue.add(findViewById<TextView>(R.id.dmd_utl_layout_color_lbl_b_value))
        initColorBar(0, rgb[0], mColorBar[0], mColorValue[0])
        initColorBar(1, rgb[1], mColorBar[1], mColorValue[1])
        initColorBar(2, rgb[2], mColorBar[2], mColorValue[2])
    }

    override fun onBackPressed() {
        if (colorType == COLOR_TYPE_TEXT) {
            mSettings.setTextColor(rgb[0], rgb[1], rgb[2])
        } else {
            mSettings.setBGColor(rgb[0], rgb[1], rgb[2])
        }

        val intent = Intent()
        // The manager, now holding the updated color, goes back under the key "IDMDManager".
        intent.putExtra("IDMDManager", mDMDManager as Serializable?)
        this.setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * The progress is set before the listener is attached, so this first set does not call back.
     * updateColorValue is then called directly to show the starting value and preview.
     */
    private fun initColorBar(index:Int, defaultValue:Int, seekBar:SeekBar, textView:TextView){
        seekBar.progress = defaultValue
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            // Runs for both user and code changes and keeps rgb[index] current for the preview and
            // for onBackPressed.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                rgb[index] = seekBar.progress
                updateColorValue(seekBar, textView)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                rgb[index] = seekBar.progress
            }
        })
        updateColorValue(seekBar, textView)
    }

    private fun updateColorValue(seekBar:SeekBar, textView:TextView){
        textView.text = seekBar.progress.toString()
        updateSampleTextColor()
    }

    /**
     * The preview pairs the edited color with the other color as currently saved in mSettings.
     * Editing text shows it on the saved background; editing background shows the saved text color
     * on it. Each channel is printed as two hex digits, so 255, 128, 0 becomes "#FF8000".
     */
    private fun updateSampleTextColor(){
        val sample = findViewById<TextView>(R.id.dmd_utl_layout_color_lbl_text_sample)
        val r = intArrayOf(0)
        val g = intArrayOf(0)
        val b = intArrayOf(0)
        var front = Color.parseColor(String.format("#%02X%02X%02X", rgb[0], rgb[1], rgb[2]))
        val bg:Int
        if(colorType == COLOR_TYPE_TEXT){
            mSettings.getBGColor(r, g, b)
            bg = Color.parseColor(String.format("#%02X%02X%02X", r[0], g[0], b[0]))
        }
        else{
            mSettings.getTextColor(r, g, b)
            bg = front
            front = Color.parseColor(String.format("#%02X%02X%02X", r[0], g[0], b[0]))
        }

        sample.setTextColor(front)
        sample.setBackgroundColor(bg)
    }
}
