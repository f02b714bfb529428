/*
 * Builds a text fingerprint of the app's signing certificates. It hashes each certificate
 * separately with SHA1, Base64-encodes each digest and joins the results with ":". It returns ""
 * if the package or the algorithm cannot be found.
 */
package app.signature

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object SignatureUtil {

    @JvmStatic
    fun getAppSignature(ctx: Context): String {
        return try {
            val signatures = ctx.packageManager
                .getPackageInfo(ctx.packageName, PackageManager.GET_SIGNATURES).signatures

            val builder = StringBuilder()
            val messageDigest = MessageDigest.getInstance("SHA1")
            for (signature in signatures) {
                // digest() resets the MessageDigest, so each certificate's hash covers only its
                // own bytes.
                messageDigest.update(signature.toByteArray())
                // Base64.DEFAULT ends each encoding with a newline, so the newline comes before
                // each ":".
                builder.append(Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT))
                builder.append(":")
            }

            // Drop the trailing separator
            if (builder.isNotEmpty()) {
                builder.setLength(builder.length - 1)
            }

            builder.toString()

        } catch (e: PackageManager.NameNotFoundException) {
            ""
        } catch (e: NoSuchAlgorithmException) {
            ""
        }
    }
}
