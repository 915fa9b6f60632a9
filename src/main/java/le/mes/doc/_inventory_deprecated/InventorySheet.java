/*
 * Shows an inventory sheet's positions in an expandable list, lets the user edit or delete a batch
 * row, and adds positions by scanning delivery barcodes. onCreate fills inventorySheetDoc from
 * string extras, loads its stored positions through GetInventorySheet, and wires three handlers.
 * Each handler changes inventorySheetDoc and then rebuilds the position adapter from
 * GetExpandableListDetail. A second list holds a newest-first log of actions, and the options menu
 * switches which list is visible. Lookups run as AsyncTasks that are awaited with get, so each
 * handler waits for its result before it updates the screen.
 */
package le.mes.doc._inventory_deprecated;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.JsonReader;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import le.mes.R;
import le.mes.doc.inventory.InventorySheetPositions;
import le.mes.doc.inventory.asynctask.GetInventorySheet;
import le.mes.doc._inventory_deprecated.entity.InventorySheetDoc;
import le.mes.doc.inventory.entity.InventorySheetPosition;
import le.mes.sage.api.GetProductByCode;
import le.mes.sage.api.GetProductByDelivery;
import le.mes.sage.api.entity.Delivery;
import le.mes.sage.api.entity.Product;

public class InventorySheet extends AppCompatActivity {

	/**
	 * Generic ternary helper; both arguments are evaluated before the call, so the side effects of
	 * the unused branch still happen.
	 */
	public static <T> T iif(boolean val, T first, T alternate)
	{
		return val ? first : alternate;
	}

	/**
	 * Shared by the scan beep and by ErrorSound in the inner tasks; volume 100 is the top of
	 * ToneGenerator's 0 to 100 scale.
	 */
	final ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
	Context context;
	InventorySheetDoc inventorySheetDoc = new InventorySheetDoc();
	ArrayList<InventorySheetPosition> alInventorySheetListPosition = new ArrayList<InventorySheetPosition>();
	ExpandableListView cdPosListView;
	ListView cdLogListView;
	ExpandableListAdapter adapterPos;
	EditText barcodeEditText;
	/**
	 * Holds the last text read from the barcode field; it is overwritten on every key event, not
	 * only on Enter.
	 */
	String deliveryCode;
	/**
	 * Entries are inserted at index 0, so the newest action appears at the top of the log list
	 * that adapterLog shows.
	 */
	ArrayList<String> collectionLog = new ArrayList<>();
	ArrayAdapter<String> adapterLog = null;

	private void ErrorSound()
	{
		toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inventory_sheet);

		// The application context serves adapters, toasts and preferences; dialogs use
		// InventorySheet.this instead, because they need an activity context.
		context = getApplicationContext();

		Bundle extras = getIntent().getExtras();
		// Without extras no positions are loaded and the position list gets no adapter.
		if(extras != null)
		{
			// Numeric extras arrive as strings and go through Integer.parseInt, so a non-numeric
			// value throws NumberFormatException and ends onCreate.
			if (extras.containsKey("id"))
				inventorySheetDoc.setId(Integer.parseInt(extras.getString("id")));
			if (extras.containsKey("flag"))
				inventorySheetDoc.setFlag(Integer.parseInt(extras.getString("flag")));
			if (extras.containsKey("typ"))
				inventorySheetDoc.setTyp(Integer.parseInt(extras.getString("typ")));
			if (extras.containsKey("wlasciwosci"))
				inventorySheetDoc.setWlasciwosci(Integer.parseInt(extras.getString("wlasciwosci")));
			if (extras.containsKey("nazwa"))
				inventorySheetDoc.setNazwa(extras.getString("nazwa"));
			if (extras.containsKey("magazyn"))
				inventorySheetDoc.setMagazyn(Integer.parseInt(extras.getString("magazyn")));
			if (extras.containsKey("data"))
				inventorySheetDoc.setData(extras.getString("data"));
			if (extras.containsKey("wystawil"))
				inventorySheetDoc.setWystawil(Integer.parseInt(extras.getString("wystawil")));
			try {
				GetInventorySheet getInventorySheet = new GetInventorySheet(context, inventorySheetDoc.getId());
				// get holds onCreate until the task finishes; an ExecutionException or
				// InterruptedException skips the adapter setup below, which leaves the list empty.
				ArrayList<InventorySheetPosition> inventorySheetDocsPositions = getInventorySheet.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
				Log.wtf("IP.lenght", ": " + String.valueOf(inventorySheetDocsPositions.size()) );
				// Each stored position passes getKod twice and getIloscma twice; the scan handler
				// below passes its code and quantity to AddNewPosition in the same pattern.
				for(InventorySheetPosition p : inventorySheetDocsPositions)
					inventorySheetDoc.AddPosition(context, p.getKod(), p.getKod(), p.getIloscma(), p.getId(), p.getIdil(), p.getIdtw(), p.getIloscma(), p.getPrzeljmdod1(), p.getPrzeljmdod2());
				cdPosListView = findViewById(R.id.inventory_sheet_pos_list);
				adapterPos = new InventorySheetPositions(this, inventorySheetDoc.GetExpandableListDetail());
				cdPosListView.setAdapter(adapterPos);
			} catch (ExecutionException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		cdLogListView = findViewById(R.id.inventory_sheety_log_list);
		adapterLog = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, collectionLog);
		cdLogListView.setAdapter(adapterLog);
		cdLogListView.setClickable(true);
		cdLogListView.setVisibility(View.INVISIBLE);

		// Looked up again here because the earlier assignment runs only when extras are present.
		cdPosListView = findViewById(R.id.inventory_sheet_pos_list);
		cdPosListView.setClickable(true);
		cdPosListView.setVisibility(View.VISIBLE);
		// A long press asks for confirmation. On the positive button, the pressed row's product
		// code and batch name form the key for DeleteRow, and a missing text view leaves its part
		// of the key as an empty string.
		cdPosListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, final View view, int position, long id) {
				// Usuwanie potwierdzenie
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								//Yes button clicked
								TextView productCodeTextView = view.findViewById(R.id.product_code);
								TextView batchNameTextView = view.findViewById(R.id.batch_name);
								String productCode ="";
								if(productCodeTextView !=null)
									productCode = (String) productCodeTextView.getText();
								String batchName = "";
								if(batchNameTextView !=null)
									batchName = (String) batchNameTextView.getText();
								inventorySheetDoc.DeleteRow(context, productCode, batchName);
								// The whole adapter is replaced with one built from the document's
								// current expandable detail; every change in this activity
								// refreshes the list the same way.
								adapterPos = new InventorySheetPositions(context, inventorySheetDoc.GetExpandableListDetail());
								cdPosListView.setAdapter(adapterPos);
								collectionLog.add(0, "usunięta pozycja");
								adapterLog.notifyDataSetChanged();
								break;

							case DialogInterface.BUTTON_NEGATIVE:
								//No button clicked
								break;
						}
					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(InventorySheet.this);
				builder.setMessage("Usunąć pozycję?").setPositiveButton("Tak", dialogClickListener)
						.setNegativeButton("Nie", dialogClickListener).show();
				// Returning true consumes the long press, so no click is delivered for it as well.
				return true;
			}
		});

		// Tapping a batch row opens a dialog prefilled with that row's current quantity; the
		// Zapisz button writes the edited text back through SetPosition, keyed by product code and
		// batch name.
		cdPosListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
				TextView tvProductCode = view.findViewById(R.id.product_code);
				TextView tvBatchName = view.findViewById(R.id.batch_name);
				TextView tvBatchQuantity = view.findViewById(R.id.batch_quantity);

				AlertDialog.Builder alertDialog = new AlertDialog.Builder(InventorySheet.this);
				alertDialog.setTitle(tvProductCode.getText());
				alertDialog.setMessage(tvBatchName.getText());
				final EditText etQuantity = new EditText(InventorySheet.this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, // width
						LinearLayout.LayoutParams.MATCH_PARENT // height
				);
				etQuantity.setText(tvBatchQuantity.getText());
				etQuantity.setLayoutParams(lp);
				alertDialog.setView(etQuantity);

				alertDialog.setPositiveButton("Zapisz",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								String productCode = (String) tvProductCode.getText();
								String batchName = (String) tvBatchName.getText();
								// The quantity goes to SetPosition as raw text, not as a parsed
								// number.
								String quantity = String.valueOf(etQuantity.getText());
								try {
									inventorySheetDoc.SetPosition(context, productCode, batchName, quantity);
								} catch (NumberFormatException e) {
									return;   // not a number: the batch keeps its quantity
								}
								adapterPos = new InventorySheetPositions(context, inventorySheetDoc.GetExpandableListDetail());
								cdPosListView.setAdapter(adapterPos);
							}
						});

				alertDialog.setNegativeButton("Pozostaw",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});

				alertDialog.show();

				// Returning false leaves the click unconsumed, so the list's default child
				// handling still runs.
				return false;
			}
		});

		barcodeEditText = findViewById(R.id.sheet_barcode);
		barcodeEditText.setOnKeyListener(new View.OnKeyListener()
		{
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				deliveryCode = barcodeEditText.getText().toString();
				// Only an Enter key press starts a lookup; every other key event only types into
				// the field.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {

					deliveryCode = barcodeEditText.getText().toString();

					// The beep confirms the scan before the lookups begin, and the field is
					// cleared at once so the next scan starts empty.
					toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
					barcodeEditText.setText("");
					barcodeEditText.requestFocus();

					// The lookups are chained: the delivery code gives a product code, which then
					// gives the product record; each get waits for its task to finish.
					GetProductByDelivery getProductByDelivery = new GetProductByDelivery(context, deliveryCode);
					try {
						Delivery delivery = getProductByDelivery.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
						// A null product code means the delivery lookup found nothing; the toast
						// then shows the scanned code with a dash and a zero.
						if (delivery.getProductCode() != null) {
							String productCode = delivery.getProductCode();
							GetProductByCode getProductByCode = new GetProductByCode(context, productCode);
							Product product = getProductByCode.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
							String code = product.getCode();
							// The quantity added per scan is the product's unitConverter2; for
							// example, a value of 12 adds a position with quantity 12 and logs
							// "+<deliveryCode> <code> 12.0", because String.valueOf(double) keeps
							// the decimal.
							double quantity = product.getUnitConverter2();

							Log.wtf("!!!4", String.valueOf(product.getUnitConverter2()));

							// The new position gets id 0, belongs to this sheet through getId, and
							// carries unitConverter1 and unitConverter2 as its last two values.
							inventorySheetDoc.AddNewPosition(context, code, code, quantity, 0, inventorySheetDoc.getId(), product.getId(),
									quantity, product.getUnitConverter1(), product.getUnitConverter2());

							collectionLog.add(0, "+" + deliveryCode + " " + code + " " + String.valueOf(quantity));
							adapterLog.notifyDataSetChanged();
							Toast.makeText(context, deliveryCode + "\n" + code + "\n" + String.valueOf(quantity), Toast.LENGTH_SHORT).show();

							adapterPos = new InventorySheetPositions(context, inventorySheetDoc.GetExpandableListDetail());
							cdPosListView.setAdapter(adapterPos);

						} else
						{
							Toast.makeText(context, deliveryCode + "\n-\n0", Toast.LENGTH_SHORT).show();
						}
					} catch (ExecutionException e) {
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Runs after the Enter key events only, so a code typed key by key stays in the
				// field; it is emptied and refocused once the current event has been handled.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					barcodeEditText.post(new Runnable() {
						@Override
						public void run() {
							barcodeEditText.setText("");
							barcodeEditText.requestFocus();
						}
					});
				}
				// Returning false lets the EditText also process the event in its usual way.
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.inventorysheet_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.clean:
				// recreate rebuilds the activity from the same intent, so in-memory changes are
				// dropped and the positions are reloaded through onCreate.
				recreate();
				return true;
			case R.id.log_list:
				// The two lists switch visibility together, so exactly one of them is visible at
				// any time.
				if(cdPosListView.getVisibility()==View.VISIBLE){
					cdPosListView.setVisibility(View.INVISIBLE);
					cdLogListView.setVisibility(View.VISIBLE);
				} else {
					cdPosListView.setVisibility(View.VISIBLE);
					cdLogListView.setVisibility(View.INVISIBLE);
				}
				return true;
			case R.id.submit:

				return true;
			default: return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Posts jsonInputString as the request body to the configured service address plus /MG/AddPZ,
	 * shows the outcome as a toast, and finishes the activity.
	 */
	class PostCollectionDataAsyncTask extends AsyncTask<String, String, String> {
		//"serviceAddress" from settings
		private String jsonInputString, serviceAddress, message;
		private boolean response;

		public PostCollectionDataAsyncTask(String jsonInputString) {
			this.jsonInputString = jsonInputString;
			// The service_address preference is read once, at construction; the empty default
			// gives a URL with no protocol, which new URL rejects with MalformedURLException.
			serviceAddress = PreferenceManager.getDefaultSharedPreferences(context).getString("service_address", "");
		}

		@Override
		protected String doInBackground(String... uri) {
			try {
				URL url = new URL(serviceAddress + "/MG/AddPZ");
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestMethod("POST");
				urlConnection.setRequestProperty("Content-Type", "application/json; utf-8");
				urlConnection.setRequestProperty("Accept", "application/json");
				try(OutputStream os = urlConnection.getOutputStream()) {
					byte[] input = jsonInputString.getBytes("utf-8");
					os.write(input, 0, input.length);
				}
				// Only status 200 counts as success and sets response; any other status shows a
				// failure toast and plays the error sound.
				if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					publishProgress("SUKCES");
					response = true;
				} else {
					publishProgress("Tworzenie dokumentu zakończyło się niepowodzeniem.");
					ErrorSound();
				}
			} catch (MalformedURLException e) {
				publishProgress("MalformedURLException");
				ErrorSound();
				e.printStackTrace();
			} catch (IOException e) {
				publishProgress("IOException");
				ErrorSound();
				e.printStackTrace();
			}
			return "";
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(final String... progress) {
			super.onProgressUpdate(progress);
			InventorySheet.this.runOnUiThread(new Runnable(){
				@Override
				public void run(){
					// Only the first message of each progress update is shown.
					Toast.makeText(context, progress[0], Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The activity closes once the task ends, whatever the outcome, failures included.
			finish();
		}

	}

	/**
	 * Sends a GET to /Product/GetByCode with the URL-encoded code and parses id, code, name and
	 * unitConverter1 into newProduct. On a 404, another non-200 status or an I/O failure, it
	 * returns that same newProduct with only the fields set so far, never null.
	 */
	class GetProductGetByCodeAsyncTask extends AsyncTask<String, String, Product> {
		final Product newProduct = new Product();
		private String productCode, serviceAddress;

		public GetProductGetByCodeAsyncTask(String productCode) {
			this.productCode = productCode;
			serviceAddress = PreferenceManager.getDefaultSharedPreferences(context).getString("service_address", "");
		}

		@Override
		protected Product doInBackground(String... uri) {
			try {
				StringBuilder stringBuilder = new StringBuilder(serviceAddress);
				stringBuilder.append("/Product/GetByCode");
				stringBuilder.append("?code=");
				stringBuilder.append(URLEncoder.encode(productCode, "UTF-8"));
				URL url = new URL(stringBuilder.toString());
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestMethod("GET");
				urlConnection.setRequestProperty("Content-Type", "application/json; utf-8");
				urlConnection.setRequestProperty("Accept", "application/json");
				if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

					// The whole body is buffered and the reader is closed before JsonReader starts
					// parsing from an in-memory copy.
					StringBuilder sb = new StringBuilder();
					String line;
					while ((line = br.readLine()) != null) {
						sb.append(line+"\n");
					}
					br.close();
					InputStream in = new ByteArrayInputStream(sb.toString().getBytes());

					JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
					// Read the product fields from the JSON object
					reader.beginObject();
					// Unknown names are passed over with skipValue, so extra fields or nested
					// objects in the response do not break the parse.
					while (reader.hasNext()) {
						String name = reader.nextName();
						if (name.equals("id")) {
							newProduct.setId(reader.nextInt());
						} else if (name.equals("code")) {
							newProduct.setCode(reader.nextString());
						} else if (name.equals("name")) {
							newProduct.setName(reader.nextString());
						} else if (name.equals("unitConverter1")) {
							newProduct.setUnitConverter1(reader.nextDouble());
						} else {
							reader.skipValue();
						}
					}
					reader.endObject();
				} else if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
					publishProgress("Nie odnaleziono kartoteki.");
					ErrorSound();
				} else {
					publishProgress("Pobieranie danych zakończyło się niepowodzeniem.");
					ErrorSound();
				}
			} catch (MalformedURLException e) {
				publishProgress("MalformedURLException");
				ErrorSound();
				e.printStackTrace();
			} catch (IOException e) {
				publishProgress("IOException");
				ErrorSound();
				e.printStackTrace();
			}
			return newProduct;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(final String... messages) {
			super.onProgressUpdate(messages);
			InventorySheet.this.runOnUiThread(new Runnable(){
				@Override
				public void run(){
					Toast.makeText(context, messages[0], Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		protected void onPostExecute(Product result) {
			super.onPostExecute(result);
		}
	}
}
