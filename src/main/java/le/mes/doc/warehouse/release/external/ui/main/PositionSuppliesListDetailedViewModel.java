/*
 * Empty ViewModel that the fragment obtains; it holds no state or data.
 */
package le.mes.doc.warehouse.release.external.ui.main;

import androidx.lifecycle.ViewModel;

public class PositionSuppliesListDetailedViewModel extends ViewModel
{
}
