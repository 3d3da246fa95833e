/*
 * Drives the chart tabs, Executar and the results with the two-radius example. Each test opens a
 * fresh main window and types the collector table through Usuario. It often saves an input or
 * table file into a per-test temporary folder, either to enable Executar or to build the chart.
 * Results are then read from the table whose first column is "Variável de saída", from JFreeChart
 * datasets and from tab labels. The helpers read Swing state through Usuario.naFila so that it is
 * touched on the event thread. The default locale is forced to US for each test and restored after
 * it.
 */
package galsatro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.io.File;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Gráficos, Executar e resultados, com o exemplo do enunciado (2 raios, mm).
 */
public class ResultadosTest {

    /**
     * Gives each test a fresh folder for the .ava and .txt files it writes; the folder is deleted
     * after the test.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    private Form1 janela;
    private Locale localAnterior;

    @Before
    public void abrir() throws Exception {
        localAnterior = Locale.getDefault();
        // The expected results use a dot as decimal separator; fixing the default locale keeps
        // them independent of the machine, and fechar puts back the locale saved just above.
        Locale.setDefault(Locale.US);
        janela = Usuario.abrirPrograma();
    }

    @After
    public void fechar() throws Exception {
        Usuario.fecharJanelas();
        Locale.setDefault(localAnterior);
    }

    private JTabbedPane abas() {
        return Usuario.achar(janela, JTabbedPane.class, x -> true);
    }

    private JTable resultados() {
        // Found by the header of column 0, which tells the results table apart from the other
        // tables in the window; returns null if no table matches.
        return Usuario.achar(janela, JTable.class, x -> "Variável de saída".equals(x.getColumnName(0)));
    }

    private String resultado(int linha) throws Exception {
        // Column 1 holds the value of each output row; rows left empty read back as null, which
        // executarEmMlSemDiametroAvisaENaoCalcula relies on.
        return Usuario.naFila(() -> (String) resultados().getValueAt(linha, 1));
    }

    private XYSeriesCollection dadosDoGrafico() throws Exception {
        return Usuario.naFila(() -> {
            // Tab index 2 is the distribution chart; its first ChartPanel gives the XY dataset
            // holding the mean line and one series per radius.
            Container aba = (Container) abas().getComponentAt(2);
            ChartPanel painel = Usuario.achar(aba, ChartPanel.class, x -> true);
            return (XYSeriesCollection) painel.getChart().getXYPlot().getDataset();
        });
    }

    // texto do rótulo da aba que segue o padrão indicado
    private String rotulo(int aba, String padrao) throws Exception {
        // The regex must match the whole label text, as String.matches requires, so ".*%" takes
        // the first label ending in a percent sign; when no label matches, achar returns null and
        // the NullPointerException is rethrown by naFila.
        return Usuario.naFila(() -> Usuario.achar((Container) abas().getComponentAt(aba), JLabel.class,
                x -> x.getText() != null && x.getText().matches(padrao)).getText());
    }

    // dados complementares do exemplo, gravados num .ava para habilitar o Executar
    private void prepararExemplo(String[][] tabela, String irn) throws Exception {
        // Sets the radius count from the column count and types the readings; the click on the
        // limits box toggles it on, which enables the two limit fields filled next.
        Usuario.digitarTabela(janela, tabela);
        Usuario.clicar(janela, "Indicar limites para área irrigada");
        Usuario.naFila(() -> {
            Form1.jTextIRN.setText(irn);
            Form1.jTextVazao.setText("150");
            Form1.jTextTempo.setText("20");
            Form1.jTextFieldLimInferior.setText("5");
            Form1.jTextFieldLimSuperior.setText("45");
        });
        // Saving opens a modal file chooser, so the click is queued without waiting and
        // escolherArquivo answers the chooser; the name is given without extension.
        Usuario.clicarSemEsperar(janela, "Salvar arquivo de entrada");
        Usuario.escolherArquivo(new File(pasta.getRoot(), "exemplo"));
    }

    @Test
    public void executarCalculaOsResultadosDoExemplo() throws Exception {
        prepararExemplo(Usuario.EXEMPLO, "9,5");
        Usuario.clicar(janela, "Executar");

        // Null entries mark rows that are not checked. Row 1, 10.650, equals the mean of rows 14
        // and 16, the distance-weighted means per radius: (8×10+10×20+12×30+10×40)/100 = 10.4 and
        // (9×10+11×20+10×30+12×40)/100 = 10.9. Row 3, 0.6283, is π(45²−5²) = 2000π m² in hectares,
        // taken from the limits 5 and 45.
        String[] esperado = {"90.469", "10.650", "86.854", "0.6283", "89.202", "3000000", null, null, null,
            "95.000", "9.500", null, null, "90.769", "10.400", "91.560", "10.900", "91.164"};
        // Two radii give 18 rows; linhasDosResultadosPorNumeroDeRaios checks the counts for one,
        // three and four radii.
        assertEquals(18, resultados().getRowCount());
        for (int i = 0; i < esperado.length; i++) {
            if (esperado[i] != null) {
                assertEquals("linha " + i, esperado[i], resultado(i));
            }
        }
        // The area-percentage table is read as strings, one row per point, and its last row
        // reaches 100.00.
        assertArrayEquals(new Object[][] {{"40.00", "11.000"}, {"70.00", "11.000"}, {"90.00", "10.500"},
            {"100.00", "8.500"}}, Usuario.conteudo(Form1.jTablePorcA));
        assertEquals("95.0%", rotulo(3, ".*%"));
        assertTrue(abas().isEnabledAt(3));
        assertTrue(abas().isEnabledAt(4));

        Container abaArea = (Container) abas().getComponentAt(3);
        // "Apresentar rótulos" in the area tab must leave the table as it was and turn on the item
        // labels of series 0 in that tab's chart.
        Usuario.naFila(() -> Usuario.botao(abaArea, "Apresentar rótulos").doClick());
        assertEquals("100.00", Usuario.conteudo(Form1.jTablePorcA)[3][0]);
        assertTrue(Usuario.naFila(() -> Usuario.achar(abaArea, ChartPanel.class, x -> true).getChart()
                .getXYPlot().getRenderer().isSeriesItemLabelsVisible(0)));
    }

    private void mostrarAbaDoGrafico() throws Exception {
        // Saving the table is what builds the distribution chart, since no ChartPanel exists
        // before it; the chart tab is then selected on the event thread.
        Usuario.clicarSemEsperar(janela, "Salvar tabela");
        Usuario.escolherArquivo(new File(pasta.getRoot(), "tabela"));
        Usuario.naFila(() -> abas().setSelectedIndex(2));
    }

    /**
     * Copies each (x, y) item into a row, so a whole series can be compared with
     * assertArrayEquals.
     */
    private static double[][] pontos(XYSeries serie) {
        double[][] p = new double[serie.getItemCount()][];
        for (int i = 0; i < p.length; i++) {
            p[i] = new double[] {serie.getX(i).doubleValue(), serie.getY(i).doubleValue()};
        }
        return p;
    }

    @Test
    public void graficoDeDistribuicaoTemMediaEUmaSeriePorRaio() throws Exception {
        Usuario.digitarTabela(janela, Usuario.EXEMPLO);
        mostrarAbaDoGrafico();

        XYSeriesCollection dados = dadosDoGrafico();
        // Series 0 is the mean line, drawn from the first to the last distance at the 10.65 mean,
        // followed by one series of raw readings per radius.
        assertEquals(3, dados.getSeriesCount());
        assertEquals("Lâmina (média)", dados.getSeries(0).getKey());
        assertArrayEquals(new double[][] {{10, 10.65}, {40, 10.65}}, pontos(dados.getSeries(0)));
        assertEquals("Lâmina Raio1", dados.getSeries(1).getKey());
        assertArrayEquals(new double[][] {{10, 8}, {20, 10}, {30, 12}, {40, 10}}, pontos(dados.getSeries(1)));
        assertEquals("Lâmina Raio2", dados.getSeries(2).getKey());
        assertArrayEquals(new double[][] {{10, 9}, {20, 11}, {30, 10}, {40, 12}}, pontos(dados.getSeries(2)));
        assertEquals("LMP - Lâmina média ponderada: 10.65 mm", rotulo(2, "LMP.*"));

        Container abaGrafico = (Container) abas().getComponentAt(2);
        Usuario.naFila(() -> Usuario.botao(abaGrafico, "Apresentar rótulos").doClick());
        assertTrue(Usuario.naFila(() -> Usuario.achar(abaGrafico, ChartPanel.class, x -> true).getChart()
                .getXYPlot().getRenderer().isSeriesItemLabelsVisible(1)));

        // The "Raio 2" toggle removes that radius from the chart, which leaves the mean line and
        // radius 1.
        Usuario.clicar(janela, "Raio 2");
        dados = dadosDoGrafico();
        assertEquals(2, dados.getSeriesCount());
        assertEquals("Lâmina Raio1", dados.getSeries(1).getKey());
    }

    @Test
    public void graficoComDadosEmMlConverteSoNaVistaEmMm() throws Exception {
        Usuario.escolherMl(janela, "2");
        Usuario.digitarTabela(janela, Usuario.EXEMPLO);
        mostrarAbaDoGrafico();

        // vista em mm: mm = 10 × mL / área, com área = π cm² para 2 cm de diâmetro
        assertEquals("LMP - Lâmina média ponderada: 33.90 mm", rotulo(2, "LMP.*"));
        // The first reading of radius 1, 8 mL, becomes 10 × 8 / π ≈ 25.46 mm; the 33.90 in the
        // label is the same conversion applied to the 10.65 mL mean.
        assertEquals(80 / Math.PI, dadosDoGrafico().getSeries(1).getY(0).doubleValue(), 1e-9);

        // The mL view shows the raw readings and the unconverted 10.65 mean, with the series named
        // Volume instead of Lâmina.
        Usuario.clicar(janela, "Dados de volume (mL)");
        assertEquals("VMP - Volume médio ponderado: 10.65 mL", rotulo(2, "VMP.*"));
        assertEquals("Volume Raio1", dadosDoGrafico().getSeries(1).getKey());
        assertArrayEquals(new double[][] {{10, 8}, {20, 10}, {30, 12}, {40, 10}},
                pontos(dadosDoGrafico().getSeries(1)));
    }

    @Test
    public void executarEmMlSemDiametroAvisaENaoCalcula() throws Exception {
        Usuario.escolherMl(janela, "2");
        prepararExemplo(Usuario.EXEMPLO, "9,5");
        // Clearing the diameter after the save leaves data in mL with no collector area to convert
        // by, which Executar must refuse.
        Usuario.naFila(() -> Form1.jTextDiametro.setText(""));

        // Here Executar opens a modal message, so the click cannot wait for its end.
        Usuario.clicarSemEsperar(janela, "Executar");
        assertEquals("O diâmetro da seção transversal do coletor deve ser informado, quando os dados estão em mL",
                Usuario.responderMensagem());
        Usuario.esperarFila();
        // No result row is filled and the tabs stay disabled, so nothing of the refused
        // calculation shows.
        assertNull(resultado(0));
        assertFalse(abas().isEnabledAt(3));
        assertFalse(abas().isEnabledAt(4));
    }

    @Test
    public void mediaEmMlConvertidaPelaAreaDoColetor() throws Exception {
        // 5 mL num coletor de 2 cm de diâmetro (π cm²) são 10 × 5 / π = 15,92 mm
        Usuario.escolherMl(janela, "2");
        prepararExemplo(new String[][] {{"10", "5"}, {"20", "5"}, {"30", "5"}}, "9,5");
        Usuario.clicar(janela, "Executar");

        // Three readings on a single radius give the 11-row layout used for one radius.
        assertEquals(11, resultados().getRowCount());
        assertEquals("15.915", resultado(1));
        // All three readings are equal, so rows 0 and 2 come out at 100.
        assertEquals("100.000", resultado(0));
        assertEquals("100.000", resultado(2));
        assertEquals("15.915", Usuario.conteudo(Form1.jTablePorcA)[0][1]);
    }

    @Test
    public void padeqEEdQuandoAIrnPassaOuNaoAlcancaAsLaminas() throws Exception {
        prepararExemplo(Usuario.EXEMPLO, "20");
        Usuario.clicar(janela, "Executar");
        // nenhuma lâmina passa a IRN: Padeq 0, e a ED fica limitada a 100
        assertEquals("0.000", resultado(9));
        assertEquals("0.0%", rotulo(3, ".*%"));
        assertEquals("100.000", resultado(4));

        // Only the IRN changes, and Executar is clicked again on the same window, replacing the
        // earlier results.
        Usuario.naFila(() -> Form1.jTextIRN.setText("5"));
        Usuario.clicar(janela, "Executar");
        // todas as lâminas alcançam a IRN: Padeq 100, ED = 100 × 5 / 10,65
        assertEquals("100.000", resultado(9));
        assertEquals("46.948", resultado(4));
    }

    @Test
    public void limitesAjustamOPrimeiroEOUltimoAneis() throws Exception {
        prepararExemplo(Usuario.EXEMPLO, "9,5");
        // limites entre o meio do intervalo e a distância: anéis 8 a 15 m e 35 a 42 m, 1700π m²
        Usuario.naFila(() -> {
            Form1.jTextFieldLimInferior.setText("8");
            Form1.jTextFieldLimSuperior.setText("42");
        });
        Usuario.clicar(janela, "Executar");
        // 1700π m² ≈ 5341 m², shown in hectares as 0.5341, against 2000π m² (0.6283) for the
        // limits 5 and 45.
        assertEquals("0.5341", resultado(3));

        // limites além da primeira e aquém da última distância param nessas distâncias: anéis 10 a 15 m
        // e 35 a 40 m, 1500π m²
        Usuario.naFila(() -> {
            Form1.jTextFieldLimInferior.setText("12");
            Form1.jTextFieldLimSuperior.setText("38");
        });
        Usuario.clicar(janela, "Executar");
        // π(40² − 10²) = 1500π ≈ 4712 m², that is 0.4712 ha, because the limits 12 and 38 stop at
        // the distances 10 and 40.
        assertEquals("0.4712", resultado(3));
    }

    @Test
    public void linhasDosResultadosPorNumeroDeRaios() throws Exception {
        prepararExemplo(Usuario.EXEMPLO, "9,5");
        // Indexed by radius count minus one; the two-radius count of 18 is checked in
        // executarCalculaOsResultadosDoExemplo, so the loop skips two.
        int[] linhasEsperadas = {11, 18, 20, 22};
        for (int raios : new int[] {1, 3, 4}) {
            // Each radius gets a column pair with distances 10 and 20 and readings 8 and 10 + j,
            // so the radii differ; three radii give a 2×6 table.
            String[][] tabela = new String[2][2 * raios];
            for (int j = 0; j < raios; j++) {
                tabela[0][2 * j] = "10";
                tabela[0][2 * j + 1] = "8";
                tabela[1][2 * j] = "20";
                tabela[1][2 * j + 1] = Integer.toString(10 + j);
            }
            Usuario.digitarTabela(janela, tabela);
            Usuario.clicar(janela, "Executar");
            int n = linhasEsperadas[raios - 1];
            assertEquals(n, resultados().getRowCount());
            if (raios > 1) {
                // The across-radii CUR average takes the last row only when there is more than one
                // radius.
                assertEquals("CUR - média dos valores por raio:", resultados().getValueAt(n - 1, 0));
            }
        }
    }
}
