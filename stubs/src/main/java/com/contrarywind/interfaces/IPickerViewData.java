// Stand-in for Android-PickerView's wheel data interface: items implementing it are shown by this text.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
