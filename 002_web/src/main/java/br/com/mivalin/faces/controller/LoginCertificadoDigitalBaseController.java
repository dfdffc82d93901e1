/*
 * Logs a user in from the client certificate of the HTTPS request instead of a password. entrar
 * reads the certificate that the servlet container attached to the request, checks its validity
 * dates, and gets the CPF from the subject's CN through cpf. It then sets the tenant from the
 * request host and context path, looks up the corporate user with that CPF and passes it to the
 * inherited efetuaLogin. Each failed step adds its own error message and returns null, which keeps
 * JSF on the current page.
 */
package br.com.mivalin.faces.controller;

import br.com.mivalin.core.acesso.AcessoService;
import br.com.mivalin.corporativo.usuario.UsuarioCorporativoEntity;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Optional;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.servlet.http.HttpServletRequest;

/**
 * Entrada no sistema pelo certificado digital de cliente da requisição HTTPS: o CPF vem do CN do titular no
 * formato ICP-Brasil ("NOME DO TITULAR:CPF") e o usuário do cadastro corporativo com esse CPF entra como no
 * login por senha.
 */
public abstract class LoginCertificadoDigitalBaseController extends LoginBaseController {

    private static final long serialVersionUID = 1L;

    public static final String PAGINA_LOGIN_CERTIFICADO_DIGITAL = "/login/loginCertificadoDigital.jsf";

    private static final String ATRIBUTO_CERTIFICADO = "javax.servlet.request.X509Certificate";

    @Override
    public String entrar() {
        HttpServletRequest request = request();
        // The servlet container sets this attribute only when the TLS connection presented a
        // client certificate, so without one the user gets the "not informed" message.
        X509Certificate[] certificados = (X509Certificate[]) request.getAttribute(ATRIBUTO_CERTIFICADO);
        if (certificados == null || certificados.length == 0) {
            adicionaMensagemErro("message.certificadoDigitalNaoInformado");
            return null;
        }
        // By servlet convention the client's own certificate comes first in the array, and the
        // issuing certificates after it are not examined.
        X509Certificate certificado = certificados[0];
        try {
            // Only compares the current date with the certificate's start and end dates; both
            // expired and not-yet-valid certificates arrive here as CertificateException
            // subclasses.
            certificado.checkValidity();
        } catch (CertificateException e) {
            adicionaMensagemErro("message.certificadoDigitalForaValidade");
            return null;
        }
        Optional<String> cpf = cpf(certificado);
        if (cpf.isEmpty()) {
            adicionaMensagemErro("message.certificadoDigitalSemCpf");
            return null;
        }
        AcessoService.getInstance().configuraTenantPelaUrl(request.getServerName(), request.getContextPath());
        Optional<UsuarioCorporativoEntity> usuario = AcessoService.getInstance().buscaPorCpfCnpj(cpf.get());
        if (usuario.isEmpty()) {
            adicionaMensagemErro("message.usuarioCertificadoDigitalNaoLocalizado");
            return null;
        }
        return efetuaLogin(usuario.get());
    }

    /** CPF (11 dígitos) do CN do titular, "NOME:CPF" no padrão ICP-Brasil. */
    static Optional<String> cpf(X509Certificate certificado) {
        try {
            LdapName nome = new LdapName(certificado.getSubjectX500Principal().getName());
            for (Rdn rdn : nome.getRdns()) {
                if ("CN".equalsIgnoreCase(rdn.getType())) {
                    String cn = String.valueOf(rdn.getValue());
                    // Keeps the digits after the last colon, so the CN "NOME:123.456.789-01" gives
                    // "12345678901", which is accepted. A CN without ':' yields the digits of the
                    // whole CN, and the contains check then rejects it.
                    String cpf = cn.substring(cn.lastIndexOf(':') + 1).replaceAll("\\D", "");
                    if (cn.contains(":") && cpf.length() == 11) {
                        return Optional.of(cpf);
                    }
                }
            }
        } catch (InvalidNameException e) {
            // A malformed subject name counts as having no CPF, so the user sees the "without CPF"
            // message.
            return Optional.empty();
        }
        return Optional.empty();
    }
}
