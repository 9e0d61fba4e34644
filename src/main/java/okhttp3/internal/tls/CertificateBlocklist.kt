/*
 * Checks a TLS handshake against a fixed set of certificate SHA-256 digests, reporting a match
 * when any certificate the peer presented hashes to a listed value.
 */
package okhttp3.internal.tls

import okhttp3.CertificatePinner
import okhttp3.Handshake
import okio.ByteString.Companion.decodeHex
import java.security.cert.X509Certificate

/**
 * A list of certificates that should never be trusted by OkHttp even if they otherwise look
 * legitimate.
 */
internal object CertificateBlocklist {
  /**
   * Digests are decoded from hex once; the `in` lookup compares ByteString contents.
   */
  private val blockedCertificateSha256s = setOf(
    "43bffa19d6ef651451f6841e019931e96f6f2eaeff28ab4b6f1ce4576de2717b".decodeHex(),
    "49dd353dc2b919a3770645117d0e60c16115e7d1bc259eefe734b00ea434fe5f".decodeHex(),
    "5c0660a2b164910d8ff589c18e14552e9e0ec237dcefe2cb736d41a4811f81a0".decodeHex(),
    "63ecefee431d49523bc1136c4e72d0206a477086caf606cd5cf025686c109cf8".decodeHex(),
    "92c063d67e8f14db71d288e11266ffdaf69cbf115f7bab14f3bc2f68d25e0e30".decodeHex(),
    "e0254c7fcdc265e2f0f8a428dabb75ab4ae039b4872d62f5ee57f0877d5a8a41".decodeHex(),
    "ebed6475c2c2d80fcb199f3fe8dd6e6b3ce60b77eb15d4e42c3dec0c6f5b5105".decodeHex(),
    "ec4ffa1ad0ac88081314b7aaffef6a91f97cd57291bb5ba686c5415f5eb4f6b6".decodeHex(),
  )

  /**
   * Stops at the first matching certificate; an empty peer list returns false.
   */
  fun isBlocklisted(handshake: Handshake): Boolean =
    handshake.peerCertificates.any {
      // `with` brings CertificatePinner's sha256Hash extension into scope; a non-X509 certificate
      // would throw ClassCastException here.
      with(CertificatePinner) { (it as X509Certificate).sha256Hash() } in blockedCertificateSha256s
    }
}
