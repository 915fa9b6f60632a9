/*
 * Empty ViewModel; the positions fragment obtains it but keeps no state in it.
 */
package le.mes.doc.warehouse.release.external.ui.main;

import androidx.lifecycle.ViewModel;

public class DocumentPositionsListViewModel extends ViewModel {
}
