/*
 * Checks CertificateBlocklist.isBlocklisted on one-certificate handshakes. An X509 mock carrying a
 * freshly generated RSA public key is not blocklisted. A plain Certificate mock makes the check
 * throw ClassCastException.
 */
package okhttp3.internal.tls

import java.security.KeyPairGenerator
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import okhttp3.CipherSuite
import okhttp3.Handshake
import okhttp3.TlsVersion
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.mockito.Mockito.mock
import org.mockito.Mockito.`when`

class CertificateBlocklistTest {
  /**
   * Builds a TLS 1.2 handshake whose peer chain is the given certificates and whose local chain is
   * empty.
   */
  private fun handshake(vararg chain: Certificate) =
    Handshake.get(TlsVersion.TLS_1_2, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, chain.toList(), listOf())

  @Test
  fun ordinaryChainIsNotBlocklisted() {
    val certificate = mock(X509Certificate::class.java)
    // Only publicKey is stubbed, with a key made on the spot.
    `when`(certificate.publicKey).thenReturn(KeyPairGenerator.getInstance("RSA").generateKeyPair().public)
    assertFalse(CertificateBlocklist.isBlocklisted(handshake(certificate)))
  }

  @Test
  fun certificateThatIsNotX509Throws() {
    assertThrows(ClassCastException::class.java) {
      CertificateBlocklist.isBlocklisted(handshake(mock(Certificate::class.java)))
    }
  }
}
