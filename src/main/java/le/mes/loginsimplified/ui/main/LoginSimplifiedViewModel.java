/*
 * Empty ViewModel class with no state or methods of its own.
 */
package le.mes.loginsimplified.ui.main;

import androidx.lifecycle.ViewModel;

class LoginSimplifiedViewModel extends ViewModel {
}
