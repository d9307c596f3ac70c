/*
 * Edits either the text colour or the background colour of the current layout settings with three
 * seek bars for red, green and blue. onCreate picks the target from the intent extra, copies that
 * colour from LayoutSettings into rgb, and wires each bar to one slot of rgb. Each bar change
 * refreshes its number label and recolours a sample text that pairs the edited colour with the
 * other stored colour. The edited colour is written back to LayoutSettings only when the user
 * presses back, and the DMD manager is returned as the result.
 */
package com.epson.tmutility.printersettings.dmdutility.layout

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.SeekBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback

import com.epson.tmutility.R
import com.epson.tmutility.printersettings.dmdutility.common.DMDBaseActivity
import com.epson.tmutility.printersettings.dmdutility.settings.LayoutSettings

import java.io.Serializable

class SelectColorActivity : DMDBaseActivity() {

    companion object {
        const val intentColorType = "intentColorType"
        private const val COLOR_TYPE_TEXT = 0
    }

    private lateinit var mSettings: LayoutSettings

    /**
     * A value of 0 means the text colour. Any other value from the intent is treated as the
     * background colour.
     */
    private var colorType: Int = COLOR_TYPE_TEXT

    /**
     * Slot 0 holds red, 1 green and 2 blue. This is a working copy that reaches mSettings only in
     * doBackPressed.
     */
    private val rgb = intArrayOf(0,0,0)
    private val mColorBar = ArrayList<SeekBar>()
    private val mColorValue = ArrayList<TextView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_dmd_utility_layout_select_color)

        // If any of these is missing, onCreate returns before mSettings, the bars or the back
        // handler are set up.
        val dmdManager = mDMDManager ?: return
        val dmdSettings = dmdManager.dmdSettings ?: return
        val settings = dmdSettings.layoutSettings ?: return
        val r = intArrayOf(0)
        val g = intArrayOf(0)
        val b = intArrayOf(0)

        mSettings = settings

        colorType = intent.getIntExtra(intentColorType, COLOR_TYPE_TEXT)
        if (colorType == COLOR_TYPE_TEXT) {
            title = getString(R.string.DMD_UTL_Layout_Lbl_TextColor)
            mSettings.getTextColor(r, g, b)
            rgb[0] = r[0]
            rgb[1] = g[0]
            rgb[2] = b[0]

        } else {
            title = getString(R.string.DMD_UTL_Layout_Lbl_BGColor)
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

        // The index passed here is the rgb slot that the bar's listener writes to.
        initColorBar(0, rgb[0], mColorBar[0], mColorValue[0])
        initColorBar(1, rgb[1], mColorBar[1], mColorValue[1])
        initColorBar(2, rgb[2], mColorBar[2], mColorValue[2])

        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                doBackPressed()
            }
        })
    }

    /**
     * Back is the only path that commits the colour. The manager is put in the result under
     * "IDMDManager" as a Serializable.
     */
    private fun doBackPressed() {
        if (colorType == COLOR_TYPE_TEXT) {
            mSettings.setTextColor(rgb[0], rgb[1], rgb[2])
        } else {
            mSettings.setBGColor(rgb[0], rgb[1], rgb[2])
        }
        val i = Intent().apply {
            putExtra("IDMDManager", mDMDManager as Serializable?)
        }
        setResult(RESULT_OK, i)
        finish()
    }

    /**
     * The progress is set before the listener is attached, so the initial value fires no callback.
     * That is why updateColorValue is called explicitly at the end.
     */
    private fun initColorBar(id: Int, progress: Int, seekBar: SeekBar, textView: TextView) {
        seekBar.progress = progress

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // This reads seekBar.progress rather than the progress parameter. The sample is
                // recoloured on every change, not just when dragging ends.
                rgb[id] = seekBar.progress
                updateColorValue(seekBar, textView)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                rgb[id] = seekBar.progress
            }

        })

        updateColorValue(seekBar, textView)
    }

    private fun updateColorValue(seekBar: SeekBar, textView: TextView) {
        textView.text = seekBar.progress.toString()
        updateSampleTextColor()
    }

    /**
     * Only the colour being edited comes from rgb. The other one is read back from mSettings each
     * time.
     */
    private fun updateSampleTextColor() {
        val textView = findViewById<TextView>(R.id.dmd_utl_layout_color_lbl_text_sample)
        // Each channel becomes two uppercase hex digits, so rgb (255, 0, 16) gives "#FF0010" for
        // Color.parseColor.
        val tmpColor = String.format("#%02X%02X%02X", rgb[0], rgb[1], rgb[2])
        var textColor = 0
        var bgColor = 0
        val r = intArrayOf(0)
        val g = intArrayOf(0)
        val b = intArrayOf(0)

        if (colorType == COLOR_TYPE_TEXT) {
            textColor = Color.parseColor(tmpColor)
            mSettings.getBGColor(r, g, b)
            val strBGColor = String.format("#%02X%02X%02X", r[0], g[0], b[0])
            bgColor = Color.parseColor(strBGColor)
        } else {
            bgColor = Color.parseColor(tmpColor)
            mSettings.getTextColor(r, g, b)
            val strTextColor = String.format("#%02X%02X%02X", r[0], g[0], b[0])
            textColor = Color.parseColor(strTextColor)
        }
        textView.setTextColor(textColor)
        textView.setBackgroundColor(bgColor)
    }
}
