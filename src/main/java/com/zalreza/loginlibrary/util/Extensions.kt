package com.zalreza.loginlibrary.util

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar

/**
 * The snackbar that waits for the one on screen to leave: SnackbarManager holds it only weakly, so
 * without this it may be collected before it shows.
 */
private var waitingSnackbar: Snackbar? = null

/**
 * Shows message in a Snackbar on this view, on the colour resource color, with white text.
 */
@JvmName("snackAlertOn")
fun View.snackAlert(context: Context, message: String, color: Int, duration: Int = Snackbar.LENGTH_LONG) {
    val snackbar = Snackbar.make(this, message, duration)
    snackbar.view.setBackgroundColor(ContextCompat.getColor(context, color))
    snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        ?.setTextColor(ContextCompat.getColor(context, android.R.color.white))
    waitingSnackbar = snackbar
    snackbar.addCallback(object : Snackbar.Callback() {
        override fun onShown(shown: Snackbar?) {
            if (waitingSnackbar === shown) waitingSnackbar = null
        }
    })
    snackbar.show()
}

fun snackAlert(view: View, context: Context, message: String, color: Int, duration: Int = Snackbar.LENGTH_LONG) =
    view.snackAlert(context, message, color, duration)

/**
 * Hands each new text of this field to onChange.
 */
fun EditText.onChange(onChange: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            onChange(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}

fun ViewGroup.inflate(layout: Int): View = LayoutInflater.from(context).inflate(layout, this, false)
