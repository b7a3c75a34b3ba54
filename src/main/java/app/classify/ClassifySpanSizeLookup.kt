package app.classify

import androidx.recyclerview.widget.GridLayoutManager

class ClassifySpanSizeLookup(private val classifyFragment: ClassifyFragment) : GridLayoutManager.SpanSizeLookup() {
	// Third-level items take one column, everything else spans the full row
	override fun getSpanSize(position: Int): Int {
		// Throws if called before contentAdapter is assigned; 102 marks third-level items.
		return if (classifyFragment.contentAdapter!!.getItemViewType(position) == 102)
			1
		else
			2
	}
}
