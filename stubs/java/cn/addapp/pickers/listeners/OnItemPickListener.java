package cn.addapp.pickers.listeners;

/**
 * Stand-in for the pickers library's listener (cn.addapp.pickers), which no registry serves: the
 * item picked and its index.
 */
public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
