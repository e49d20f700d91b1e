/*
 * Loads a JSON array asset once, when the class is initialized, into a map from each entry's
 * integer "order" to its "subtitle" string. Every lookup then goes through the single shared
 * instance.
 */
package br.com.belvizo.zis.managers;

import br.com.belvizo.balboa.support.ZUFileHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TextColorManager
{
    private static TextColorManager ourInstance = new TextColorManager();
    private HashMap<Integer, String> stringHashMap = new HashMap<>();

    private TextColorManager()
    {
        try {
            // Any load or parse failure is printed and swallowed, leaving the map empty or holding
            // only the entries read before the failure. A repeated order keeps the last entry's
            // subtitle.
            JSONArray jsonArray = new JSONArray(ZUFileHelper.loadJSONFromAssets("text_color.json"));
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject productJsonObject = jsonArray.getJSONObject(j);
                stringHashMap.put(productJsonObject.getInt("order"), productJsonObject.getString("subtitle"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static TextColorManager getInstance() {
        return ourInstance;
    }

    /**
     * Returns null for an order the asset did not define.
     */
    public String getTextColor(int order){
        return stringHashMap.get(order);
    }
}
