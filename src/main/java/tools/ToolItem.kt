package tools

/** One tool of the tool grid: its icon (a drawable, or a url), its name (a string resource, or a text). */
data class ToolItem(val toolType: ToolType, val icon: Int, val nameRes: Int, val iconUrl: String?, val name: String?)
