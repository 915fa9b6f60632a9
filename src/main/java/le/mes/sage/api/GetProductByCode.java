/*
 * Looks up a single product by its code on the service at the base address from default shared
 * preferences. doInBackground sends a GET to /Product/GetByCode with the URL-encoded code. On a
 * 200 it reads the whole body and walks one JSON object key by key, copying each known field into
 * the Product created with the task. The same Product object is returned on every path. After a
 * non-200 status or an early failure it has no fields set, and after an IOException raised
 * mid-parse it keeps the fields read so far.
 */
package le.mes.sage.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;

import le.mes.sage.api.entity.Product;

public class GetProductByCode extends AsyncTask<String, String, Product> {
    private Context context;
    private String serviceAddress;
    private String productCode;
    /**
     * This is created once per task and returned by every path, so callers never get null and must
     * tell an empty result apart from a found product.
     */
    final Product product = new Product();

    public GetProductByCode(Context context, String productCode) {
        this.context = context;

        this.productCode = productCode;

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Only the base address is read here. No key header is added to this request.
        this.serviceAddress = sharedPreferences.getString("service_address", "");
    }

    @Override
    protected Product doInBackground(String... uri) {
        try {
            StringBuilder stringBuilder = new StringBuilder(serviceAddress);
            stringBuilder.append("/Product/GetByCode");

            stringBuilder.append("?code=");
            // The code is URL-encoded in UTF-8, so for example "A B/1" is sent as "A+B%2F1".
            stringBuilder.append(URLEncoder.encode(productCode, "UTF-8"));

            URL url = new URL(stringBuilder.toString());

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setRequestMethod("GET");

            urlConnection.setRequestProperty("Content-Type", "application/json; utf-8");

            urlConnection.setRequestProperty("Accept", "application/json");

            urlConnection.connect();

            // Any other status skips parsing entirely and reads no error body, leaving the product
            // unset.
            if(urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                StringBuilder sb = new StringBuilder();

                String line;

                while ((line = br.readLine()) != null) {
                    sb.append(line + "\n");
                }

                br.close();

                // The collected text is turned back into bytes and decoded as UTF-8 so that
                // JsonReader can read it as a stream.
                InputStream in = new ByteArrayInputStream(sb.toString().getBytes());

                JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));

                // The body must be a single JSON object. The loop then consumes one name and its
                // value on each pass.
                reader.beginObject();

                while (reader.hasNext()) {
                    String name = reader.nextName();

                    // null values must be consumed, otherwise the next nextName() fails
                    if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull();
                        continue;
                    }

                    // id and type are read as ints. The prices, unit converters, kgConverter and
                    // the two Conventer fields are read as doubles, and every other known key is
                    // read as a string. If a key appears twice, the later value overwrites the
                    // earlier one.
                    if (name.equals("id")) {
                        JsonToken token = reader.peek();

                        if (token != JsonToken.NULL) {
                            product.setId(reader.nextInt());
                        }
                    } else if (name.equals("code")) {
                        JsonToken token = reader.peek();

                        if (token != JsonToken.NULL) {
                            product.setCode(reader.nextString());
                        }
                    } else if (name.equals("name")) {
                        JsonToken token = reader.peek();

                        if (token != JsonToken.NULL) {
                            product.setName(reader.nextString());
                        }
                    } else if (name.equals("unit")) {
                        JsonToken token = reader.peek();

                        if (token != JsonToken.NULL) {
                            product.setUnit(reader.nextString());
                        }
                    } else if (name.equals("type")) {
                        JsonToken token = reader.peek();

                        if (token != JsonToken.NULL) {
                            product.setType(reader.nextInt());
                        }
                    } else if (name.equals("vatRate")) {
                        JsonToken token = reader.peek();

                        if (token != JsonToken.NULL) {
                            product.setVatRate(reader.nextString());
                        }
                    } else if (name.equals("barCode")) {
                        JsonToken token = reader.peek();

                        if (token != JsonToken.NULL) {
                            product.setBarCode(reader.nextString());
                        }
                    } else if (name.equals("pkwiu")) {
                        JsonToken token = reader.peek();

                        if (token != JsonToken.NULL) {
                            product.setPkwiu(reader.nextString());
                        }
                    } else if (name.equals("basePrice")) {
                        JsonToken token = reader.peek();

                        if (token != JsonToken.NULL) {
                            product.setBasePrice(reader.nextDouble());
                        }
                    } else if (name.equals("priceA")) {
                        JsonToken token = reader.peek();

                        if (token != JsonToken.NULL) {
                            product.setPriceA(reader.nextDouble());
                        }
                    } else if (name.equals("priceB")) {
                        JsonToken token = reader.peek();

                        if (token != JsonToken.NULL) {
                            product.setPriceB(reader.nextDouble());
                        }
                    } else if (name.equals("priceC")) {
                        JsonToken token = reader.peek();

                        if (token != JsonToken.NULL) {
                            product.setPriceC(reader.nextDouble());
                        }
                    } else if (name.equals("priceD")) {
                        JsonToken token = reader.peek();

                        if (token != JsonToken.NULL) {
                            product.setPriceD(reader.nextDouble());
                        }
                    } else if (name.equals("currency")) {
                        JsonToken token = reader.peek();

                        if (token != JsonToken.NULL) {
                            product.setCurrency(reader.nextString());
                        }
                    } else if (name.equals("account")) {
                        JsonToken token = reader.peek();

                        if (token != JsonToken.NULL) {
                            product.setAccount(reader.nextString());
                        }
                    } else if (name.equals("accountParam")) {
                        JsonToken token = reader.peek();

                        if (token != JsonToken.NULL) {
                            product.setAccountParam(reader.nextString());
                        }
                    } else if (name.equals("lastModified")) {
                        JsonToken token = reader.peek();

                        if (token != JsonToken.NULL) {
                            product.setLastModified(reader.nextString());
                        }
                    } else if (name.equals("additionalunit1")) {
                        JsonToken token = reader.peek();

                        if (token != JsonToken.NULL) {
                            product.setAdditionalunit1(reader.nextString());
                        }
                    } else if (name.equals("unitConverter1")) {
                        JsonToken token = reader.peek();

                        if (token != JsonToken.NULL) {
                            product.setUnitConverter1(reader.nextDouble());
                        }
                    } else if (name.equals("additionalunit2")) {
                        JsonToken token = reader.peek();

                        if (token != JsonToken.NULL) {
                            product.setAdditionalunit2(reader.nextString());
                        }
                    } else if (name.equals("unitConverter2")) {
                        JsonToken token = reader.peek();

                        if (token != JsonToken.NULL) {
                            product.setUnitConverter2(reader.nextDouble());
                        }
                    } else if (name.equals("kgConverter")) {
                        JsonToken token = reader.peek();

                        if (token != JsonToken.NULL) {
                            product.setKgConverter(reader.nextDouble());
                        }
                    } else if (name.equals("supplementaryUnit")) {
                        JsonToken token = reader.peek();

                        if (token != JsonToken.NULL) {
                            product.setSupplementaryUnit(reader.nextString());
                        }
                    } else if (name.equals("supplementaryUnitConventer")) {
                        JsonToken token = reader.peek();

                        if (token != JsonToken.NULL) {
                            product.setSupplementaryUnitConventer(reader.nextDouble());
                        }
                    } else if (name.equals("itConventer")) {
                        JsonToken token = reader.peek();

                        if (token != JsonToken.NULL) {
                            product.setItConventer(reader.nextDouble());
                        }
                    } else if (name.equals("pcn")) {
                        JsonToken token = reader.peek();

                        if (token != JsonToken.NULL) {
                            product.setPcn(reader.nextString());
                        }
                    } else {
                        // Unknown keys are skipped together with their whole value, including
                        // nested objects or arrays, so extra server fields do not break the parse.
                        reader.skipValue();
                    }
                }

                reader.endObject();
            }
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        catch(ProtocolException e) {
            e.printStackTrace();
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        return this.product;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(String... text) {
        super.onProgressUpdate(text);
    }

    @Override
    protected void onPostExecute(Product result) {
        super.onPostExecute(result);
    }
}
