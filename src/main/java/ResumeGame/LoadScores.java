/*
 * Reads the resume file from the app's internal files directory, joins its lines into one string,
 * parses that as a JSON object, logs it and returns it. Read errors are ignored, so a missing file
 * leaves the text empty; parsing then throws and the method returns null.
 */
package ResumeGame;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import utility.StaticHelper;

public class LoadScores {



  public static JSONObject GetDataFromFile(Context context){

      JSONObject jsonObject= null;
      File myFile = new File(context.getFilesDir(), StaticHelper.FILE_REUSMEDATA+".json");
      StringBuilder text = new StringBuilder();

      BufferedReader br = null;
      try {
          br = new BufferedReader(new FileReader(myFile));
          String line;

          // readLine strips line terminators, so a newline is appended after each line.
          while ((line = br.readLine()) != null) {
              text.append(line);
              text.append('\n');
          }
      }
      catch (IOException e) {
      }
      finally {
          // The reader is null when opening the file failed, so there is nothing to close then.
          if (br != null) {
              try {
                  br.close();
              } catch (IOException e) {
              }
          }
      }


      try {
          jsonObject = new JSONObject(text.toString());
      } catch (JSONException e) {
          e.printStackTrace();
      }


      // Logs the text "null" when parsing failed.
      Log.d("DataFromFile",""+(jsonObject!= null ? jsonObject.toString(): null));




      return jsonObject;

  }
}
