/*
 * Writes a JSON object's string form to the same internal-storage file that LoadScores reads,
 * replacing what was there, then logs it.
 */
package ResumeGame;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

import org.json.JSONObject;

import utility.StaticHelper;

public class SaveResumeScore {


    public void saveGame(Context context, JSONObject dataToStore) {


        // A null object writes nothing, so an earlier save stays on disk.
        if (dataToStore != null) {
            try {

                File file = new File(context.getFilesDir(), StaticHelper.FILE_REUSMEDATA + ".json");

                // FileWriter without an append flag truncates the file first.
                Writer bw = new BufferedWriter(new FileWriter(file));
                String data = dataToStore.toString();
                try {
                    bw.write(data);
                } finally {
                    // Closing flushes the buffered text to the file.
                    bw.close();
                }

                Log.d("dataToStore", "" + dataToStore.toString());
            } catch (Exception e) {
            }
        }


    }
}
