/*
 * Runs after each login event. It makes sure the logged-in corporate user has an auditor record
 * and that at least one non-registered entry exists, then stores a header title and a role
 * subtitle in the shared global information. The order of these steps matters: the auditor insert
 * comes first so that the auditor lookup at the end finds a record even on a user's first login.
 */
package br.com.mivalin.admfis.web.login;

import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.auditor.AuditorEntity_;
import br.com.mivalin.admfis.client.auditor.AuditorRepository;
import br.com.mivalin.admfis.client.auditor.AuditorService;
import br.com.mivalin.admfis.client.naoinscrito.NaoInscritoEntity;
import br.com.mivalin.admfis.client.naoinscrito.NaoInscritoRepository;
import br.com.mivalin.admfis.client.naoinscrito.NaoInscritoService;
import br.com.mivalin.admfis.client.type.CadastroType;
import br.com.mivalin.core.annotation.DsfLoginEventAfter;
import br.com.mivalin.core.entity.IUsuario;
import br.com.mivalin.corporativo.usuario.UsuarioCorporativoEntity;
import br.com.mivalin.corporativo.usuario.UsuarioCorporativoEntity_;
import br.com.mivalin.corporativo.usuario.UsuarioCorporativoRepository;
import br.com.jarch.core.cdi.GlobalInformation;
import br.com.jarch.core.util.BundleUtils;

import javax.enterprise.event.Observes;

public class LoginObserver {

    public void insertUsuarioAsAuditor(@Observes @DsfLoginEventAfter IUsuario usuario) {
        UsuarioCorporativoEntity usuarioEntity = UsuarioCorporativoRepository.getInstance()
                .searchOneBy(UsuarioCorporativoEntity_.login, usuario.getLogin());

        // existsBy names the association with the string "usuario", while the later lookup uses
        // the metamodel attribute, so both must refer to the same field. When an auditor already
        // exists nothing is inserted, so repeated logins do not create duplicates.
        if (!AuditorRepository.getInstance().existsBy("usuario", usuarioEntity)) {
            AuditorEntity novoAuditor = new AuditorEntity();

            novoAuditor.setUsuario(usuarioEntity);

            AuditorService.getInstance().insert(novoAuditor);
        }

        // INCLUI NAO INSCRITO (PADRÃO) CASO NÃO EXISTA
        if (NaoInscritoRepository.getInstance().count() == 0) {
            NaoInscritoEntity naoInscrito = NaoInscritoService.getInstance().createEntity();
            naoInscrito.setNome("Sem Inscrição");
            naoInscrito.setCpfCnpj("00000000000191");
            naoInscrito.setTipoCadastro(CadastroType.NAO_INSCRITO);
            NaoInscritoService.getInstance().insert(naoInscrito);
        }

        GlobalInformation.getInstance().set("textTitle", BundleUtils.messageBundle("label.perfil"));
        AuditorEntity auditor = AuditorRepository.getInstance()
                .searchOneBy(AuditorEntity_.usuario, usuarioEntity);

        // Role precedence: a user flagged as both gestor and planejamento gets the gestor
        // subtitle, and a user with neither flag gets the auditor label.
        if (auditor.isGestor()) {
            GlobalInformation.getInstance().set("textSubTitle1", BundleUtils.messageBundle("label.gestor"));
        } else if (auditor.isPlanejamento()) {
            GlobalInformation.getInstance().set("textSubTitle1", BundleUtils.messageBundle("label.planejamento"));
        } else {
            GlobalInformation.getInstance().set("textSubTitle1", BundleUtils.messageBundle("label.auditor"));
        }
    }
}
