package galsatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Menu Arquivo > "Fechar o programa", num processo separado, pois encerra a JVM.
 */
public class FecharTest {

    // processo filho: inicia o programa como o usuário e clica no item do menu
    public static void main(String[] args) throws Exception {
        Form1.main(args);
        Usuario.esperarFila();
        Form1 janela = Usuario.janelaAberta(Form1.class);
        if (janela == null) {
            // sem a janela principal, o status não pode ser zero
            System.exit(2);
        }
        Usuario.clicarSemEsperar(janela, "Fechar o programa");
    }

    @Test
    public void fecharOProgramaTerminaComStatusZero() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process filho = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                FecharTest.class.getName()).inheritIO().start();
        boolean terminou = filho.waitFor(60, TimeUnit.SECONDS);
        if (!terminou) {
            filho.destroyForcibly();
        }
        assertTrue("o programa não fechou", terminou);
        assertEquals(0, filho.exitValue());
    }
}
