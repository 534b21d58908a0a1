package discount

/** Told of the discount dialog's choices: an item by its code, or closing. */
interface DialogListener {
    /**
     * itemCode is "buy", "terms" or "policy".
     */
    fun onItemClick(itemCode: String)
    fun onClose()
}
