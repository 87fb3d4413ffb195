/*
 * Supplies one data-bound view per attachment to an AdapterView, reusing recycled views by keeping
 * each view's binding in a tag.
 */
package app.forum.topic.grid

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.databinding2.AttachmentBaseBinding
import com.fenravan.rfd.R
import com.fenravan.rfdapilib.forums.model.Attachment

class AttachmentAdapter(
        context: Context,
        private val attachments: List<Attachment>) : BaseAdapter() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Overwritten on every getView call, so it holds only the binding of the view returned last.
     */
    private lateinit var binding: AttachmentBaseBinding
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView

        if (view == null) {
            binding = AttachmentBaseBinding.inflate(inflater, parent, false)
            view = binding.root
            // View.setTag with a key needs a resource id. The same R.string.app_name key reads it
            // back in the else branch.
            view.setTag(R.string.app_name, binding)
        }
        else {
            binding = view.getTag(R.string.app_name) as AttachmentBaseBinding
        }

        binding.setAttachment(attachments[position])

        return view!!
    }

    override fun getItem(position: Int): Any {
        return attachments[position]
    }

    /**
     * Ids are plain positions, so they change whenever the list is reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return attachments.size
    }
}
