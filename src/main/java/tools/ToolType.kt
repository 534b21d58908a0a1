package tools

/** The tools of the tool grid. */
enum class ToolType { REPOST_TO_APP }
