/*
 * An update prompt row in settings. On each bind it fills the summary with the update message
 * containing the app name and wires the Not now and Update buttons to listeners held in fields.
 * The click lambdas read those fields only when clicked, so a listener set after binding still
 * takes effect without a rebind, and a null listener makes the click do nothing.
 */
package com.samsung.android.app.spage.ui.settings.preference

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.preference.PreferenceViewHolder
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.util.SpageFeature

class UpdateHeaderPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BasePreference(context, attrs, defStyleAttr, defStyleRes) {
    private var updateClickListener: View.OnClickListener? = null
    private var notNowClickListener: View.OnClickListener? = null

    fun setUpdateClickListener(listener: View.OnClickListener?) {
        updateClickListener = listener
    }

    fun setNotNowClickListener(listener: View.OnClickListener?) {
        notNowClickListener = listener
    }

    @SuppressLint("StringFormatInvalid")
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // SpageFeature.appName is a string resource id; its text is the format argument for the
        // update message.
        val appName = context.resources.getString(SpageFeature.appName)
        (holder.findViewById(R.id.summary) as TextView).text =
            context.resources.getString(R.string.app_update_dialog_msg, appName)

        (holder.findViewById(R.id.not_now_button) as AppCompatButton).run {
            // Shows the button label in upper case whatever the string's case.
            setSupportAllCaps(true)
            setOnClickListener {
                notNowClickListener?.onClick(it)
            }
        }
        (holder.findViewById(R.id.update_button) as AppCompatButton).run {
            setSupportAllCaps(true)
            // Delegates through the field rather than passing the listener directly, so later
            // calls to setUpdateClickListener are honoured.
            setOnClickListener {
                updateClickListener?.onClick(it)
            }
        }
    }
}
