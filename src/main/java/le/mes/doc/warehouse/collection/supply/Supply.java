/*
 * Builds a warehouse receipt document from scanned QR labels and posts it to the server. Each scan
 * in the QR field is parsed as JSON into a QrLabel. The product and order are then looked up
 * through blocking ApiRequest calls, and a dialog asks for quantity and location before a
 * Deliveries entry is added to the shared pwl document. The codes in listItems and the entries in
 * pwl.Items back the main list adapter, so both lists are changed together and followed by
 * notifyDataSetChanged. Tapping a row opens a popup with that item's deliveries, the submit menu
 * item serializes pwl and sends it, and clean recreates the activity to drop everything.
 */
package le.mes.doc.warehouse.collection.supply;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.function.Consumer;

import le.mes.R;
import le.mes.doc.warehouse.collection.supply.entity.Deliveries;
import le.mes.doc.warehouse.collection.supply.entity.OrderDetailsZw;
import le.mes.doc.warehouse.collection.supply.entity.PWL;
import le.mes.sage.api.entity.Product;
import le.mes.doc.warehouse.collection.supply.entity.QrLabel;
import le.mes.mainmenu.MainMenu;
import le.mes.sage.api.ApiRequest;

public class Supply extends AppCompatActivity {
    /**
     * The one document assembled over the activity's lifetime. Its Items list is handed to the
     * list adapter by reference, so the adapter renders it directly.
     */
    final PWL pwl = new PWL();
    /**
     * Product codes that serve as the ArrayAdapter's backing list and so decide the row count. A
     * code is added only the first time it is seen. The delete handler removes the same index here
     * and from pwl.Items, relying on the two lists staying in step.
     */
    final ArrayList<String> listItems = new ArrayList<>();
    SupplyListViewAdapter adapter;
    /**
     * Adapter of the delivery popup. It is replaced each time a row's popup opens, and that
     * popup's delete handler refreshes it.
     */
    SupplyDeliveriesListViewAdapter deliveriesAdapter;
    Context context;
    Activity activity;
    /**
     * username and requestResult come from the launching intent and are handed back to MainMenu on
     * back. pzDefaultLocalization is the location prefilled in the quantity dialog.
     */
    String username, pzDefaultLocalization, requestResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.supply_doc_activity);

        context = getApplicationContext();
        activity = this;
        // Gives the empty string when the preference was never set, so the location field is then
        // prefilled with nothing.
        pzDefaultLocalization = PreferenceManager.getDefaultSharedPreferences(context).getString("pz_default_localization", "");
        Log.wtf("pzDefaultLocalization", ":" + pzDefaultLocalization);

        // Extras may be absent, which leaves username null; PostMGAddPZL then falls back to a
        // fixed user name.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            username = bundle.getString("username");
            requestResult = bundle.getString("requestResult");
        }

        // Both lists are passed by reference. Later edits to listItems and pwl.Items therefore
        // appear after notifyDataSetChanged, without building a new adapter.
        adapter = new SupplyListViewAdapter(this, R.layout.supply_doc_activity_pos, listItems, pwl.Items);

        ListView lwSupplyProductList = findViewById(R.id.supply_product_list);
        if (lwSupplyProductList != null) {
            lwSupplyProductList.setAdapter(adapter);
        }
        // A short tap opens the deliveries popup for the tapped row's index.
        lwSupplyProductList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position zawiera indeks pozycji
                ViewItemDeliveries(position);
            }
        });
        // A long press asks for confirmation before removing the row. Returning true consumes the
        // press, so the short-tap popup does not also open.
        lwSupplyProductList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v,
                                           final int index, long id) {
                // Dialog pokazywany podczas potwierdzenia
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // index is an int, so both remove calls delete by position, not by
                            // value. Removing from only one of the lists would shift every later
                            // row out of step with the other.
                            case DialogInterface.BUTTON_POSITIVE:
                                // w przypadku potwierdzenia usunięcia usuń element
                                pwl.Items.remove(index);
                                listItems.remove(index);
                                // odśwież listę wierszy
                                adapter.notifyDataSetChanged();
                                break;
                        }
                    }
                };

                // Dialog poprosi o potwierdzenie usunięcia elementu
                AlertDialog.Builder builder = new AlertDialog.Builder(Supply.this);
                builder.setMessage(R.string.delete_position)
                        .setPositiveButton(R.string.yes, dialogClickListener)
                        .setNegativeButton(R.string.no, dialogClickListener).show();
                return true;
            }
        });

        // Every change to this field is treated as a possible complete label.
        final EditText etSupplyQrCode = findViewById(R.id.supply_qrcode);

        etSupplyQrCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Fires on every edit, including the clearing setText calls below. Those leave the
            // field empty, so the length check keeps them from being handled again.
            @Override
            public void afterTextChanged(Editable s) {
                // obsłuż zeskanowaną etykietę QR
                String qrLabelText = etSupplyQrCode.getText().toString();
                if (qrLabelText.length() > 0) {
                    // Clearing re-enters afterTextChanged with an empty field, which the length
                    // check ignores.
                    etSupplyQrCode.setText("");
                    Gson gson = new Gson();
                    try {
                        // Text that is not valid JSON throws JsonSyntaxException and is only
                        // logged, so the document and list stay unchanged.
                        QrLabel qrLabel = gson.fromJson(qrLabelText, QrLabel.class);
                        UpdateListView(qrLabel);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    // Clears and refocuses again after the current event finishes, so the next
                    // scan lands in an empty, focused field.
                    etSupplyQrCode.post(new Runnable() {
                        public void run() {
                            etSupplyQrCode.setText("");
                            etSupplyQrCode.requestFocus();
                        }
                    });
                }
            }
        });
    }

    /**
     * Finishes this screen through the default handler, then starts MainMenu and passes back the
     * same username and requestResult.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Context context = getApplicationContext();
        Intent intent = new Intent(context, MainMenu.class);
        // Needed because the intent is started from the application context rather than from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("username", username);
        intent.putExtra("requestResult", requestResult);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.collection_menu, menu);
        // ukryj pozycję listy logów
        menu.findItem(R.id.log_list).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // clean rebuilds the activity, and since pwl and listItems are instance fields, every
        // scanned item is discarded. submit posts the document.
        switch (item.getItemId()) {
            case R.id.clean:
                // Wyczyść pozycje (ponownie utwórz formularz)
                this.recreate();
                return true;
            case R.id.submit:
                PostMGAddPZL();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs its work on the UI thread because it shows a dialog. The quantity dialog appears only
     * when the product lookup returns a product; an unknown code adds nothing.
     */
    void UpdateListView(final QrLabel qrLabel) {
        runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                              // Pobierz pozycję na podstawie kodu
                              final Product product = GetProductByCode(qrLabel.getItemref());
                              if (product != null) {
                                  // pobierz dane zamówienia na podstawie nr zamówienia
                                  OrderDetailsZw orderDetailsZw = qrLabel.getOrderno() != null ? GetOrderDetailsZw(qrLabel.getOrderno()) : null;
                                  if (orderDetailsZw != null)
                                      pwl.setContractorCode(orderDetailsZw.getContractorShortcut());

                                  // Dialog na nowy element listy, najpierw jako view z layoutu
                                  AlertDialog.Builder alert = new AlertDialog.Builder(Supply.this);

                                  View dialogView = activity.getLayoutInflater().inflate(R.layout.supply_doc_activity_input, null);
                                  alert.setView(dialogView);

                                  TextView tvCode = dialogView.findViewById(R.id.supply_pos_code);
                                  tvCode.setText(product.getCode());

                                  TextView tvName = dialogView.findViewById(R.id.supply_pos_name);
                                  tvName.setText(product.getName());

                                  final EditText etQuantity = dialogView.findViewById(R.id.supply_quantity);
                                  // A plain number class with no decimal or sign flags, so only
                                  // whole non-negative quantities can be typed.
                                  etQuantity.setInputType(InputType.TYPE_CLASS_NUMBER);

                                  final EditText etLocalization = dialogView.findViewById(R.id.supply_localization);
                                  // The prefilled value stays editable, and the field's content at
                                  // save time is what the delivery gets.
                                  if (pzDefaultLocalization != null)
                                    etLocalization.setText(pzDefaultLocalization);;

                                  // Save builds one Deliveries entry from the dialog and adds it
                                  // to pwl under the scanned product code. listItems only gets a
                                  // code it does not yet hold, so a repeated scan of the same code
                                  // adds no second row.
                                  alert.setPositiveButton("Zapisz", new DialogInterface.OnClickListener() {
                                      public void onClick(DialogInterface dialog, int whichButton) {
                                          // An empty quantity field saves nothing.
                                          if (etQuantity.getText().length() == 0) return;
                                          // pobierz wartość ilości
                                          double quantity = Double.parseDouble(etQuantity.getText().toString());

                                          // The constructor receives the default location, but the
                                          // next line replaces it with the edited field value, so
                                          // the field wins.
                                          Deliveries delivery = new Deliveries(qrLabel.getOrderno(), quantity, pzDefaultLocalization);
                                          delivery.setLocalization(etLocalization.getText().toString());

                                          // Dodaj kod partii jako opis dokumentu
                                          pwl.setDescription(qrLabel.getBatch());
                                          // Like the description above, the order number is
                                          // overwritten on every save, so the document carries the
                                          // batch and order of the last label saved.
                                          pwl.setOrderNumber(qrLabel.getOrderno());
                                          // Dodaj dostawę do pozycji dokumentu
                                          pwl.AddDelivery(qrLabel.getItemref(), product.getName(), delivery);
                                          // to znaczy że nie jest na liście
                                          if (listItems.indexOf(qrLabel.getItemref()) == -1)
                                              // Lista pozycji dokumentu
                                              listItems.add(qrLabel.getItemref());
                                          // Powiadom listę pozycji o odświeżeniu się
                                          if (adapter != null) adapter.notifyDataSetChanged();
                                      }
                                  });

                                  // Cancel discards the input and leaves the document unchanged.
                                  alert.setNegativeButton("Anuluj", new DialogInterface.OnClickListener() {
                                      public void onClick(DialogInterface dialog, int whichButton) {
                                          // Anulowanie operacji
                                      }
                                  });

                                  alert.show();
                              }
                          }
                      }
        );
    }

    /**
     * Runs the request on the thread-pool executor and blocks on get() until the response string
     * arrives, then maps it to Product with Gson. Returns null when the wait fails or is
     * interrupted, and also when Gson yields null for an empty response.
     */
    Product GetProductByCode(String productCode) {
        Product product = null;

        ApiRequest arProductByCode = new ApiRequest(context, "/Product/GetByCode?code=" + Uri.encode(productCode));
        try {
            String jsonProductByCode = arProductByCode.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            //--Wyodrębnij dane JSON --
            Gson gson = new Gson();
            product = gson.fromJson(jsonProductByCode, Product.class);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return product;
    }

    /**
     * Follows the same blocking request-and-parse pattern as GetProductByCode, returning null when
     * the wait fails.
     */
    OrderDetailsZw GetOrderDetailsZw(String orderNumber) {
        OrderDetailsZw orderDetailsZw = null;

        // Zakoduj znaki ukośnika w numerze zamówienia
        String escapedOrderNumber = orderNumber.replace("/", "%2F");
        // Slashes were percent-encoded as %2F just above, so the whole order number travels as one
        // query value. For example, "A/12" is sent as "A%2F12".
        ApiRequest arOrderDetailsZw = new ApiRequest(context, "/MG/OrderDetailsZw?orderNumber=" + escapedOrderNumber);
        try {
            String jsonOrderDetailsZw = arOrderDetailsZw.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();

            //--Wyodrębnij dane JSON --
            Gson gson = new Gson();
            orderDetailsZw = gson.fromJson(jsonOrderDetailsZw, OrderDetailsZw.class);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return orderDetailsZw;
    }

    /**
     * Sets the fixed document type, series and warehouse code, totals the items with SumItems,
     * then serializes pwl wrapped in a one-element JSON array and posts it, waiting for the reply.
     * The reply is read as an array of PWL. Only result "200" together with message "Ok" shows
     * success and finishes the activity. An ExecutionException or InterruptedException is only
     * logged, with no toast.
     */
    void PostMGAddPZL() {
        String pwlJson;
        Gson gson = new Gson();
        // Ustal typ dokumentu
        pwl.setDocType("PZW");
        pwl.setDocSerie("sPZW");
        pwl.setWarehouseCode("MAGAZYN");
        // Sumuj pozycje
        pwl.SumItems();
        // Zastąp brak opisu pustym tekstem
        if (pwl.getDescription() == null)
            pwl.setDescription("");
        // A null username, which happens when the intent had no extras, falls back to a fixed user
        // name.
        if (username != null)
            pwl.setUser(username);
        else
            pwl.setUser("symfonia");
        // konwertuj dokument do json
        pwlJson = "[" + gson.toJson(pwl) + "]";

        // Wysyłaj dokument PZL
        ApiRequest arMGAddPZL = new ApiRequest(context, "/MG/AddPZL", "POST", pwlJson);
        try {
            String sMGAddPZL = arMGAddPZL.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            Gson pwlGson = new Gson();
            // A null or empty reply parses to null and lands in the connection-error branch.
            PWL[] pwlStat = pwlGson.fromJson(sMGAddPZL, PWL[].class);
            if (pwlStat != null && pwlStat.length > 0 && pwlStat[0] != null) {
                // Sprawdź, czy status dokumentu to 200
                if (pwlStat[0].getResult().equalsIgnoreCase("200")) {
                    // Result 200 with any message other than Ok shows nothing and leaves the form
                    // open.
                    if (pwlStat[0].getMessage().equalsIgnoreCase("Ok")) {
                        Toast.makeText(context, "Sukces", Toast.LENGTH_LONG).show();
                        finish();
                    }
                } else {
                    Toast.makeText(context,
                            "Błąd dokumentu", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context,
                        "Błąd połączenia",
                        Toast.LENGTH_LONG).show();
            }
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a popup listing the deliveries of the item at row pos, with a header giving their
     * count and summed quantity. Deleting a delivery edits the item's own deliveries list in
     * place. It then calls pwl.CheckItems before refreshing both adapters, so the main row's total
     * follows the change.
     */
    void ViewItemDeliveries(int pos) {
        // Utwórz popup z dostawami pozycji
        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.supply_doc_activity_pos_details, null);
        popupView.setBackgroundColor(Color.WHITE);
        // Spans the full width and wraps the content height; the last argument makes the popup
        // focusable.
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        // Podłącz popup do widoku bieżącego
        View view = findViewById(android.R.id.content).getRootView();
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        // Only when pos addresses an existing item are the header and list filled in.
        if (pwl.Items.size() > pos) {
            // Aktualizuj kod pozycji
            TextView tvPosCode = popupView.findViewById(R.id.supply_pos_code);
            if (tvPosCode != null)
                // Kod produktu
                tvPosCode.setText(pwl.Items.get(pos).getProductCode());

            // Aktualizuj nagłówek
            TextView tvSuppDetail = popupView.findViewById(R.id.supply_pos_detail_quantity);
            // The header text follows the pattern "pal: " plus the delivery count, then ", szt: "
            // plus the summed quantity. For example, three deliveries give "pal: 3, szt: "
            // followed by their total.
            if (tvSuppDetail != null) {
                // Aktualizuj opis
                String qtyDesc = "pal: " + String.valueOf(pwl.Items.get(pos).getDeliveries().size()) +
                        ", szt: " + String.valueOf(pwl.Items.get(pos).getDeliveriesQuantitySum());
                // Całkowita ilość ze wszystkich dostaw
                tvSuppDetail.setText(qtyDesc);
            }

            ListView lvDeliveries = popupView.findViewById(R.id.supply_product_deliveries_list);
            // Nowa pozycja ilościowa (Dostawa)
            final ArrayList<String> detailItems = new ArrayList<String>();
            // Kontener dostaw
            final List<Deliveries> deliveries = pwl.Items.get(pos).getDeliveries();
            final String productCode = pwl.Items.get(pos).getProductCode();
            // detailItems gets one line per delivery, in the same order as deliveries, so a row
            // index addresses both. The adapter draws its rows from the Deliveries objects, and
            // these strings only set the row count.
            deliveries.forEach(new Consumer<Deliveries>() {
                @Override
                public void accept(Deliveries d) {
                    // opis dostawy: lokalizacja i ilość
                    String dDesc = "L:" + d.getLocalization() + "   I: " + String.valueOf(d.getBatchQuantity());
                    detailItems.add(dDesc);
                }
            });
            // Utwórz edytowalnego Adaptera
            deliveriesAdapter = new SupplyDeliveriesListViewAdapter(this, R.layout.supply_doc_activity_pos_details_item, detailItems, pwl.Items.get(pos).getDeliveries());
            // deliveriesAdapter is a field, so the delete handler below refreshes the adapter of the
            // most recently opened popup.
            lvDeliveries.setAdapter(deliveriesAdapter);

            // Kliknij na wiersz listy, aby zamknąć okno popup
            lvDeliveries.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // ukryj popup
                    popupWindow.dismiss();
                }
            });

            // Here deliveryPos is the delivery row index, not the item index.
            lvDeliveries.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View v,
                                               final int deliveryPos, long id) {
                    // Dialog pokazywany podczas potwierdzenia
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                // Removes the same position from the item's deliveries list and
                                // from detailItems, keeping the popup adapter's count and data
                                // aligned. It then refreshes both lists and closes the popup.
                                case DialogInterface.BUTTON_POSITIVE:
                                    // W przypadku potwierdzenia usunięcia usuń element
                                    deliveries.remove(deliveryPos);
                                    detailItems.remove(deliveryPos);
                                    // Aktualizuj ilości
                                    pwl.CheckItems();
                                    // CheckItems usunął pustą pozycję - usuń też jej wiersz
                                    if (deliveries.isEmpty()) listItems.remove(productCode);
                                    // Odśwież listę wierszy
                                    deliveriesAdapter.notifyDataSetChanged();
                                    adapter.notifyDataSetChanged();
                                    // Po usunięciu pozycji zamknij okno widoku
                                    popupWindow.dismiss();
                                    break;
                                // Declining also closes the popup, unlike the main list's delete
                                // dialog, which stays silent on no.
                                case DialogInterface.BUTTON_NEGATIVE:
                                    // Nie usuwam - zamknij okno
                                    popupWindow.dismiss();
                                    break;
                            }
                        }
                    };

                    // Dialog poprosi o potwierdzenie usunięcia elementu
                    AlertDialog.Builder builder = new AlertDialog.Builder(Supply.this);
                    builder.setMessage(R.string.delete_position)
                            .setPositiveButton(R.string.yes, dialogClickListener)
                            .setNegativeButton(R.string.no, dialogClickListener).show();
                    return true;
                }
            });
        }
    }
}
