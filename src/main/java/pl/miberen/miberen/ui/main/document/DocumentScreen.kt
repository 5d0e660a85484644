/*
 * Displays the document named by its Flow key. After inflation it injects its key and the Flow
 * instance through a DocumentScreenModule subcomponent of the activity's component, then tells the
 * DocumentView to load the key's fileName with text copying turned off.
 */
package pl.miberen.miberen.ui.main.document

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import flow.Flow
import pl.miberen.miberen.R
import pl.miberen.miberen.di.application.activity.main.document.DocumentScreenModule
import pl.miberen.miberen.ui.view.DocumentView
import pl.miberen.miberen.utils.extensions.getActivity
import javax.inject.Inject

/**
 * Shows the document asset its key names.
 */
class DocumentScreen @JvmOverloads constructor(context: Context,
                                               attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    @Inject
    lateinit var key: DocumentKey

    @Inject
    lateinit var flowInstance: Flow

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Both fields are unset until this line runs; the hosting activity must expose
        // activityComponent.
        getActivity().activityComponent.plus(DocumentScreenModule(this)).inject(this)
        findViewById<DocumentView>(R.id.document).apply {
            // Copying is turned off before the text is loaded.
            disableCopyingText()
            load(key.fileName)
        }
    }
}
