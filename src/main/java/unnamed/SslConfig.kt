/*
 * Provides the parts of a client TLS setup built around one shared X509TrustManager whose checks
 * return without throwing and which lists no accepted issuers, plus a hostname verifier that
 * accepts every name. Each socketFactory call initialises a new TLS SSLContext with no key
 * managers and that same trust manager. This means the factory and trustManager() describe the
 * same trust rules when both are passed to one client.
 */
package unnamed

import android.annotation.SuppressLint
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

/** TLS settings of the download client: the home NAS serves a self-signed certificate, so any is accepted. */
@SuppressLint("CustomX509TrustManager", "TrustAllX509TrustManager")
object SslConfig {
    private val trustAll = object : X509TrustManager {
        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}
        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}
        override fun getAcceptedIssuers() = arrayOf<X509Certificate>()
    }

    @JvmStatic
    fun trustManager(): X509TrustManager = trustAll

    @JvmStatic
    fun socketFactory(): SSLSocketFactory =
        SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustAll), SecureRandom()) }.socketFactory

    @JvmStatic
    fun hostnameVerifier() = HostnameVerifier { _, _ -> true }
}
