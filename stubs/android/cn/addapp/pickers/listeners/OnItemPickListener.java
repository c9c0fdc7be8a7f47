// Stand-in for AndroidPicker's OnItemPickListener (cn.addapp.pickers), written from the app's callers.
package cn.addapp.pickers.listeners;

public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
