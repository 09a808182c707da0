// Stand-in for two members of the vendor fork of appcompat's SearchView, which the served
// SearchView lacks (its caller uses the fork's names, one of them minified): the query field is
// the served SearchView's own, and the fork's platform layout switch (j0) changes nothing here.
package androidx.appcompat.widget

fun SearchView.seslGetAutoCompleteView(): SearchView.SearchAutoComplete =
    findViewById(androidx.appcompat.R.id.search_src_text)

@Suppress("UNUSED_PARAMETER")
fun SearchView.j0(enabled: Boolean) = Unit
