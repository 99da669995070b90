/*
 * Wraps an X.509 certificate with a trusted flag, so a key database's certificate can be handed
 * out wherever an X509Certificate is expected. Every overridden X509Certificate method forwards
 * unchanged to the wrapped certificate; the wrapper only adds isTrusted.
 */
package com.ibm.security.cmskeystore;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Set;

/**
 * A certificate of a key database, with its trusted flag; everything else is the X.509
 * certificate it wraps.
 */
public class CMSCertificate extends X509Certificate {
	private static final long serialVersionUID = 1L;

	/**
	 * The wrapped certificate; every delegating method reads from it, and it is never replaced
	 * after construction.
	 */
	private final X509Certificate certificate;
	/**
	 * Fixed at construction; nothing in this class checks it against the certificate's contents.
	 */
	private final boolean trusted;

	public CMSCertificate(Certificate certificate, boolean trusted) {
		// The argument must be an X509Certificate: any other Certificate subtype makes this cast
		// throw ClassCastException, and a null argument is stored as is, so later delegating calls
		// would throw NullPointerException.
		this.certificate = (X509Certificate) certificate;
		this.trusted = trusted;
	}

	public boolean isTrusted() {
		return this.trusted;
	}

	@Override
	public void checkValidity() throws CertificateExpiredException, CertificateNotYetValidException {
		this.certificate.checkValidity();
	}

	@Override
	public void checkValidity(Date date) throws CertificateExpiredException, CertificateNotYetValidException {
		// Checks the given date against the wrapped certificate's validity period instead of the
		// current time.
		this.certificate.checkValidity(date);
	}

	@Override
	public int getVersion() {
		return this.certificate.getVersion();
	}

	@Override
	public BigInteger getSerialNumber() {
		return this.certificate.getSerialNumber();
	}

	@Override
	@SuppressWarnings("deprecation")
	public Principal getIssuerDN() {
		// Deprecated in X509Certificate; the annotation silences the warning for calling it on the
		// wrapped certificate.
		return this.certificate.getIssuerDN();
	}

	@Override
	@SuppressWarnings("deprecation")
	public Principal getSubjectDN() {
		return this.certificate.getSubjectDN();
	}

	@Override
	public Date getNotBefore() {
		return this.certificate.getNotBefore();
	}

	@Override
	public Date getNotAfter() {
		return this.certificate.getNotAfter();
	}

	@Override
	public byte[] getTBSCertificate() throws CertificateEncodingException {
		return this.certificate.getTBSCertificate();
	}

	@Override
	public byte[] getSignature() {
		return this.certificate.getSignature();
	}

	@Override
	public String getSigAlgName() {
		return this.certificate.getSigAlgName();
	}

	@Override
	public String getSigAlgOID() {
		return this.certificate.getSigAlgOID();
	}

	@Override
	public byte[] getSigAlgParams() {
		return this.certificate.getSigAlgParams();
	}

	@Override
	public boolean[] getIssuerUniqueID() {
		return this.certificate.getIssuerUniqueID();
	}

	@Override
	public boolean[] getSubjectUniqueID() {
		return this.certificate.getSubjectUniqueID();
	}

	@Override
	public boolean[] getKeyUsage() {
		return this.certificate.getKeyUsage();
	}

	@Override
	public int getBasicConstraints() {
		// Forwards the wrapped certificate's path length constraint, which by the X509Certificate
		// contract is -1 for a certificate that is not a CA.
		return this.certificate.getBasicConstraints();
	}

	@Override
	public byte[] getEncoded() throws CertificateEncodingException {
		return this.certificate.getEncoded();
	}

	@Override
	public void verify(PublicKey key) throws CertificateException, NoSuchAlgorithmException, InvalidKeyException,
			NoSuchProviderException, SignatureException {
		// Verification runs entirely on the wrapped certificate, so the trusted flag plays no part
		// in whether the signature checks out.
		this.certificate.verify(key);
	}

	@Override
	public void verify(PublicKey key, String sigProvider) throws CertificateException, NoSuchAlgorithmException,
			InvalidKeyException, NoSuchProviderException, SignatureException {
		this.certificate.verify(key, sigProvider);
	}

	@Override
	public String toString() {
		// Prints only the wrapped certificate; the trusted flag does not appear in the text.
		return this.certificate.toString();
	}

	@Override
	public PublicKey getPublicKey() {
		return this.certificate.getPublicKey();
	}

	@Override
	public boolean hasUnsupportedCriticalExtension() {
		return this.certificate.hasUnsupportedCriticalExtension();
	}

	@Override
	public Set<String> getCriticalExtensionOIDs() {
		return this.certificate.getCriticalExtensionOIDs();
	}

	@Override
	public Set<String> getNonCriticalExtensionOIDs() {
		return this.certificate.getNonCriticalExtensionOIDs();
	}

	@Override
	public byte[] getExtensionValue(String oid) {
		// Returns the wrapped certificate's DER-encoded extension value for the OID, or null when
		// it has no such extension.
		return this.certificate.getExtensionValue(oid);
	}
}
