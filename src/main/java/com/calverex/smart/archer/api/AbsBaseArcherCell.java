/*
 * Until a page sets its own control, the default is a lambda that ignores the cell, so a cell may
 * call getContainerControl().updateCell(this) at any time without a null check.
 */
package com.calverex.smart.archer.api;

import com.calverex.smart.archer.api.cell.IArcherCell;

/**
 * Base of the cells; the page hosting a cell gives it the container control through which the
 * cell asks to be shown again.
 */
public abstract class AbsBaseArcherCell implements IArcherCell {

    public interface IArcherContainerControl {
        void updateCell(IArcherCell cell);
    }

    private IArcherContainerControl containerControl = cell -> {
    };

    public IArcherContainerControl getContainerControl() {
        return containerControl;
    }

    public void setContainerControl(IArcherContainerControl containerControl) {
        this.containerControl = containerControl;
    }
}
