/*
 * Receives an install broadcast and installs the APK it names. It acts only on the action built
 * from the app's package name. It reads the filePath extra and rejects any file whose canonical
 * parent is not filesDir. Accepted files get chmod 644 through a child process before
 * AppUtils.installApkWithCheck receives the path. It uses the constructor context throughout, not
 * the one passed to onReceive.
 */
package app.install

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import app.screen.AppUtils
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader

class InstallReceiver(private val context: Context) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent throws here.
        if(intent!!.action == this.context.packageName + ".INSTALL_BROADCAST"){
            val path = intent.getStringExtra("filePath")
            // Only a file in the app's own files folder is installed. Before API 24 the installer
            // reads it by path, so it is made readable, not writable, by others.
            if (File(path.toString()).canonicalFile.parentFile != this.context.filesDir.canonicalFile) return
            shellExec(arrayOf("chmod", "644", path.toString()))
            AppUtils.installApkWithCheck(this.context, path)
        }
    }

    private fun shellExec(cmd: Array<String>) {
        try {
            val runtime = Runtime.getRuntime()
            // The array form runs without a shell, so a path containing spaces stays one argument.
            val proc = runtime.exec(cmd)
            val inputStream = proc.inputStream
            val stringBuffer = StringBuffer()
            var len: Int
            val buffer = CharArray(1024)
            val inputStreamReader = BufferedReader(InputStreamReader(inputStream))
            // Reads standard output in 1024-char chunks until read returns -1, then prints it.
            while (true) {
                len = inputStreamReader.read(buffer)
                if (len != -1) {
                    stringBuffer.append(buffer, 0, len)
                } else {
                    break
                }
            }
            inputStreamReader.close()
            System.out.print(stringBuffer.toString())
        } catch (e: IOException) {
            e.printStackTrace()
            Log.e("CommandExecution", "shellExec: ", e)
        }
    }
}
