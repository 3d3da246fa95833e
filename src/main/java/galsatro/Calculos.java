/*
 * Reads Form1.jTableJC1 as pairs of columns, where each even column holds a weight or distance and
 * the odd column after it holds a measured value, with decimal commas accepted. From these it
 * computes a weighted mean (LMP), a uniformity percentage (CUR), a lower-quarter ratio (CD) and
 * the percentage of ring area whose value exceeds the threshold typed in jTextIRN. Results go into
 * static fields, and the area table goes into Form1.jTablePorcA, so callers read them after each
 * call. cDist reads LMPgeral, so calcGeral must run before it. When jRadioButton2 is selected,
 * means and values are converted to 10·x/(π·d²/4), with d taken from jTextDiametro; cDist undoes
 * this conversion before using LMPgeral.
 */
package galsatro;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.table.DefaultTableModel;

/**
 * Every member is static and holds no per-instance state; each method recomputes from the current
 * table contents and overwrites its result fields.
 */
public class Calculos {
    /**
     * Set by calc1 and computed from the unconverted mean, so it does not depend on jRadioButton2.
     */
    protected static double CURraio;
    /**
     * Weighted mean for the pair chosen in calc1; after that method it is in converted units when
     * jRadioButton2 is selected.
     */
    protected static double LMPraio;
    protected static double CURgeral;
    protected static double LMPgeral;
    protected static double CURgeral2;
    protected static double LMPgeral2;
    /**
     * Percentage written by cDist: the mean of the lowest-value quarter (by weight) divided by the
     * overall mean.
     */
    protected static double CD;
    /**
     * Percentage from 0 to 100 written by pAirrigada2: share of total ring area whose value
     * exceeds IRN.
     */
    protected static double padeq;
    /**
     * Threshold parsed from jTextIRN in pAirrigada2; an empty or non-numeric field throws
     * NumberFormatException there.
     */
    protected static double IRN;
    /**
     * Sum of all ring areas; reset to 0 and rebuilt on every pAirrigada2 call.
     */
    protected static double areatotal;
   
    
    //CALCULA CUR E LMP POR RAIO
    protected static void calc1(Integer raio){
        // raio is 1-based: pair r uses column 2r-2 for the weight si and column 2r-1 for the value
        // vi, so raio=1 reads columns 0 and 1.
        int nlinhas = Form1.jTableJC1.getRowCount();
        Integer conta = 0;
        double svisi = 0;
        double ssi = 0;
        //calcula LMP por raio
        for (conta = 0; conta < nlinhas; conta++){
            String siaux = (String) Form1.jTableJC1.getModel().getValueAt(conta, (raio*2) - 2);
            String viaux;
            double si;
            double vi; 
            // Rows whose weight cell is null are skipped. A filled weight cell needs a filled
            // value cell, otherwise replace throws NullPointerException, and unparsable text
            // throws NumberFormatException.
            if (siaux != null){
                String auxvirg = siaux.replace(",", ".");
                si = Double.parseDouble(auxvirg);
                viaux = (String) Form1.jTableJC1.getModel().getValueAt(conta, (raio*2) - 1);
                auxvirg = viaux.replace(",", ".");
                vi = Double.parseDouble(auxvirg);
                svisi = svisi + (vi * si);
                ssi = ssi + si;
            }
        }
        // Weighted mean Σvi·si/Σsi. For rows (si=1, vi=10) and (si=3, vi=20): svisi=70, ssi=4, so
        // LMPraio=17.5. With no filled rows this is 0/0, giving NaN.
        LMPraio = svisi/ssi ;
        //calcula CUR por raio
        double svivmp = 0;
        // A second pass is needed because each deviation uses the finished LMPraio.
        for (conta = 0; conta < nlinhas; conta++){
            String siaux = (String) Form1.jTableJC1.getModel().getValueAt(conta, (raio*2) - 2);
            double si;
            double vi; 
            if (siaux != null){
                String auxvirg = siaux.replace(",", ".");
                si = Double.parseDouble(auxvirg);
                String viaux = (String) Form1.jTableJC1.getModel().getValueAt(conta, (raio*2) - 1);
                auxvirg = viaux.replace(",", ".");
                vi = Double.parseDouble(auxvirg);
                double vivmp = (Math.abs(vi - LMPraio) * si);
                svivmp = svivmp + vivmp;
            }
        }
        // 100·(1 − Σ|vi−LMP|·si / Σvi·si). In the example the deviations give 7.5·1 + 2.5·3 = 15,
        // so CUR = 100·(1 − 15/70) ≈ 78.57.
        CURraio = 100 * (1 - (svivmp/svisi));
        // The conversion runs after CUR, so only the mean changes units. With diameter 2 the area
        // is π and 17.5 becomes 10·17.5/π ≈ 55.7.
        if (Form1.jRadioButton2.isSelected()){
            double areaTransversal = Math.PI * Math.pow(Double.parseDouble(Form1.jTextDiametro.getText().replace(",",".")),2)/4;
            LMPraio = 10*LMPraio/areaTransversal;
        }   
    }
    
    //CALCULA CUR E LMP GERAL
    protected static void calcGeral(){
        int nlinhas = Form1.jTableJC1.getRowCount();
        int nraiosav = Form1.jTableJC1.getColumnCount();
        // Integer division, so a trailing column without a partner is ignored.
        nraiosav = nraiosav / 2;
        Integer conta = 0;
        double svisi = 0;
        double ssi = 0;
        //calcula LMP
        for (conta = 0; conta < nlinhas; conta++){
            for (int coluna=1;coluna<=nraiosav;coluna++){
                String siaux = (String) Form1.jTableJC1.getModel().getValueAt(conta, (coluna*2) - 2);
                double si;
                double vi; 
                if (siaux != null){
                    String auxvirg = siaux.replace(",", ".");
                    si = Double.parseDouble(auxvirg);
                    ssi = ssi + si;
                    String viaux = (String) Form1.jTableJC1.getModel().getValueAt(conta, (coluna*2) - 1);
                    auxvirg = viaux.replace(",", ".");
                    vi = Double.parseDouble(auxvirg);
                    svisi = svisi + (vi * si);
                }
            }
        }
        // This is one pooled weighted mean over every filled cell of every pair, not an average of
        // the per-pair means.
        LMPgeral = svisi/ssi ;
        //calcula CUR
        double svivmp = 0;
        for (conta = 0; conta < nlinhas; conta++){
            for (int coluna=1;coluna<=nraiosav;coluna++){
                String siaux =(String) Form1.jTableJC1.getModel().getValueAt(conta, (coluna*2) - 2);
                double si;
                double vi; 
                if (siaux != null){
                    String auxvirg = siaux.replace(",", ".");
                    si = Double.parseDouble(auxvirg);
                    String viaux = (String) Form1.jTableJC1.getModel().getValueAt(conta, (coluna*2) - 1);
                    auxvirg = viaux.replace(",", ".");
                    vi = Double.parseDouble(auxvirg);
                    double vivmp = (Math.abs(vi - LMPgeral) * si);
                    svivmp = svivmp + vivmp;
                }
            }
        }
        // Same formula as CURraio, with the deviations measured from the pooled mean.
        CURgeral = 100 * (1 - (svivmp/svisi));
        //CONVERTE LMP GERAL PELA ÁREA TRANSVERSAL
        if (Form1.jRadioButton2.isSelected()){
            double areaTransversal = Math.PI * Math.pow(Double.parseDouble(Form1.jTextDiametro.getText().replace(",",".")),2)/4;
            LMPgeral = 10*LMPgeral/areaTransversal;
        }
    }
    
    //CALCULA PERCENTUAL DE DISTRIBUIÇÃO (CD)
    protected static void cDist(){
       
        //QUANTOS COLETORES DEVEMOS UTILIZA NO PROCESSO?
        int nraiosav = Form1.jTableJC1.getColumnCount();
        // Counts filled weight cells across all pairs to size the arrays below exactly.
        nraiosav = nraiosav / 2;
        int conta = 0;
        int ncoletores = 0;
        for (conta = 0; conta < Form1.jTableJC1.getRowCount(); conta++){
            for (int coluna=1;coluna<=nraiosav;coluna++){
                String siaux = (String) Form1.jTableJC1.getModel().getValueAt(conta, (coluna*2) - 2);
                if (siaux != null){
                    ncoletores = ncoletores + 1;
                }
            }
        }
        double[][] hisi = new double[ncoletores][2];
        double[] siteste = new double[ncoletores];
        double[] hiteste = new double[ncoletores];
        
        //CONSTRUINDO A MATRIZ hisi, CONTENDO Hi, Si
        conta = 0;
        // conta is the write cursor shared by the four blocks below, which append pairs (0,1),
        // (2,3), (4,5) and (6,7) in turn. The value column goes to hisi[][0] and the weight column
        // to hisi[][1].
        for (int i = 0; i < Form1.jTableJC1.getRowCount(); i++) {
            String siaux = (String) Form1.jTableJC1.getValueAt(i, 0);
            
            if (siaux != null){
                String hiaux = (String) Form1.jTableJC1.getValueAt(i, 1);
                hiaux = hiaux.replace(",",".");
                siaux = siaux.replace(",",".");
                hisi[conta][0] = Double.parseDouble(hiaux);
                hisi[conta][1] = Double.parseDouble(siaux);
                conta = conta + 1;
            }
        }
        if (nraiosav > 1){
            for (int i = 0; i < Form1.jTableJC1.getRowCount(); i++) {
                String siaux = (String) Form1.jTableJC1.getValueAt(i, 2);
                if (siaux != null){
                    String hiaux = (String) Form1.jTableJC1.getValueAt(i, 3);
                    hiaux = hiaux.replace(",",".");
                    siaux = siaux.replace(",",".");
                    hisi[conta][0] = Double.parseDouble(hiaux);
                    hisi[conta][1] = Double.parseDouble(siaux);
                    conta = conta + 1;
                }
            }
        }
        if (nraiosav > 2){
            for (int i = 0; i < Form1.jTableJC1.getRowCount(); i++) {
                String siaux = (String) Form1.jTableJC1.getValueAt(i, 4);
                if (siaux != null){
                    String hiaux = (String) Form1.jTableJC1.getValueAt(i, 5);
                    hiaux = hiaux.replace(",",".");
                    siaux = siaux.replace(",",".");
                    hisi[conta][0] = Double.parseDouble(hiaux);
                    hisi[conta][1] = Double.parseDouble(siaux);
                    conta = conta + 1;
                }
            }
        }
        if (nraiosav > 3){
            for (int i = 0; i < Form1.jTableJC1.getRowCount(); i++) {
                String siaux = (String) Form1.jTableJC1.getValueAt(i, 6);
                if (siaux != null){
                    String hiaux = (String) Form1.jTableJC1.getValueAt(i, 7);
                    hiaux = hiaux.replace(",",".");
                    siaux = siaux.replace(",",".");
                    hisi[conta][0] = Double.parseDouble(hiaux);
                    hisi[conta][1] = Double.parseDouble(siaux);
                    conta = conta + 1;
                }
            }
        }
        //ORDENA PELO PRIMEIRO ELEMENTO DA MATRIZ E caso haja empate ordena pelo segundo
        Arrays.sort(hisi, Comparator.comparingDouble((double[] arr) -> arr[0]).thenComparing(Comparator.comparingDouble(arr -> arr[1])));
        //teste para passo do quartil
        double sisoma = 0;
        // hisi has just been sorted by value ascending, with ties broken by weight. The values and
        // weights are copied into parallel arrays, and sisoma totals the weights.
        for (conta = 0; conta < ncoletores; conta++){
            hiteste[conta]= hisi[conta][0];
            siteste[conta]= hisi[conta][1];
            sisoma = sisoma + hisi[conta][1];
        }
        // Adds weights from the lowest value upward until the running sum exceeds a quarter of the
        // total. contadorquartil then ends one past the index that crossed. This needs a positive
        // weight total, because the loop stops only once that total's quarter is passed.
        int contadorquartil = 0;
        double somateste = -1;
        double sisomaprogress = 0;
        while (somateste <= 0){
            sisomaprogress = sisomaprogress + siteste[contadorquartil];
            somateste = sisomaprogress - (sisoma / 4);
            contadorquartil = contadorquartil + 1;
        }
        // marcador is the last index whose cumulative weight is still at or below the quarter. If
        // the first weight alone passes the quarter, marcador is -1, both sums stay 0 and CD
        // becomes NaN.
        int marcador = contadorquartil - 2;
        sisomaprogress = 0;
        double sihiquartil = 0;
        // Example: sorted (value, weight) pairs (5,1), (8,1), (10,2), (12,4) give sisoma=8 and a
        // quarter of 2. The cumulative sums are 1, 2, 4, so the loop stops with contadorquartil=3
        // and marcador=1. That gives sisomaprogress=2 and sihiquartil=13. With LMPgeral=81/8, CD =
        // 1300/(10.125·2) ≈ 64.2.
        for (int ll = 0; ll <= marcador; ll++){
            sisomaprogress= sisomaprogress + siteste[ll];
            sihiquartil = sihiquartil + siteste[ll] * hiteste[ll]; 
        }
        // Reads the value left by calcGeral, so that method must have run on the same table first.
        double LMPgeralaux = LMPgeral;
        //se for volume por árvore, desfaz a conversão do LMP geral para a unidade das lâminas coletadas
        if (Form1.jRadioButton2.isSelected()){
            // Multiplying by area/10 inverts calcGeral's 10·x/area, bringing the mean back to the
            // units of the raw table values.
            double areaTransversal = Math.PI * Math.pow(Double.parseDouble(Form1.jTextDiametro.getText().replace(",",".")),2)/4;
            LMPgeralaux = (LMPgeralaux * areaTransversal)/10;
        } 
        
        //CD
        CD = (100 * sihiquartil) / (LMPgeralaux * sisomaprogress);       
    }
    
    //PERCENTUAL DA ÁREA ACIMA DA IRN
    protected static void pAirrigada2(){
        //QUANTOS COLETORES DEVEMOS UTILIZA NO PROCESSO?
        int nraiosav = Form1.jTableJC1.getColumnCount();
        nraiosav = nraiosav / 2;
        int conta = 0;
        int ncoletores = 0;
        for (conta = 0; conta < Form1.jTableJC1.getRowCount(); conta++){
            for (int coluna=1;coluna<=nraiosav;coluna++){
                String siaux = (String) Form1.jTableJC1.getModel().getValueAt(conta, (coluna*2) - 2);
                if (siaux != null){
                    ncoletores = ncoletores + 1;
                }
            }
        }
        // Same layout as in cDist: the value goes to [0] and the even-column number to [1]. Here
        // [1] is used as a radial distance for ring areas.
        double[][] hisi = new double[ncoletores][2];
        
        //CONSTRUINDO A MATRIZ hisi, CONTENDO Hi, Si
        conta = 0;
        for (int i = 0; i < Form1.jTableJC1.getRowCount(); i++) {
            String siaux = (String) Form1.jTableJC1.getValueAt(i, 0);
            
            if (siaux != null){
                String hiaux = (String) Form1.jTableJC1.getValueAt(i, 1);
                hiaux = hiaux.replace(",",".");
                siaux = siaux.replace(",",".");
                hisi[conta][0] = Double.parseDouble(hiaux);
                // Each value is converted individually so it shares units with a converted
                // LMPgeral. The diameter text is re-parsed for every cell.
                if (Form1.jRadioButton2.isSelected()){
                    double areaTransversal = Math.PI * Math.pow(Double.parseDouble(Form1.jTextDiametro.getText().replace(",",".")),2)/4;
                    hisi[conta][0] = 10*hisi[conta][0]/areaTransversal;
                }                
                hisi[conta][1] = Double.parseDouble(siaux);
                conta = conta + 1;
            }
        }
        if (nraiosav > 1){
            for (int i = 0; i < Form1.jTableJC1.getRowCount(); i++) {
                String siaux = (String) Form1.jTableJC1.getValueAt(i, 2);
                if (siaux != null){
                    String hiaux = (String) Form1.jTableJC1.getValueAt(i, 3);
                    hiaux = hiaux.replace(",",".");
                    siaux = siaux.replace(",",".");
                    hisi[conta][0] = Double.parseDouble(hiaux);
                    if (Form1.jRadioButton2.isSelected()){
                        double areaTransversal = Math.PI * Math.pow(Double.parseDouble(Form1.jTextDiametro.getText().replace(",",".")),2)/4;
                        hisi[conta][0] = 10*hisi[conta][0]/areaTransversal;
                    } 
                    hisi[conta][1] = Double.parseDouble(siaux);
                    conta = conta + 1;
                }
            }
        }
        if (nraiosav > 2){
            for (int i = 0; i < Form1.jTableJC1.getRowCount(); i++) {
                String siaux = (String) Form1.jTableJC1.getValueAt(i, 4);
                if (siaux != null){
                    String hiaux = (String) Form1.jTableJC1.getValueAt(i, 5);
                    hiaux = hiaux.replace(",",".");
                    siaux = siaux.replace(",",".");
                    hisi[conta][0] = Double.parseDouble(hiaux);
                    if (Form1.jRadioButton2.isSelected()){
                        double areaTransversal = Math.PI * Math.pow(Double.parseDouble(Form1.jTextDiametro.getText().replace(",",".")),2)/4;
                        hisi[conta][0] = 10*hisi[conta][0]/areaTransversal;
                    }
                    hisi[conta][1] = Double.parseDouble(siaux);
                    conta = conta + 1;
                }
            }
        }
        if (nraiosav > 3){
            for (int i = 0; i < Form1.jTableJC1.getRowCount(); i++) {
                String siaux = (String) Form1.jTableJC1.getValueAt(i, 6);
                if (siaux != null){
                    String hiaux = (String) Form1.jTableJC1.getValueAt(i, 7);
                    hiaux = hiaux.replace(",",".");
                    siaux = siaux.replace(",",".");
                    hisi[conta][0] = Double.parseDouble(hiaux);
                    if (Form1.jRadioButton2.isSelected()){
                        double areaTransversal = Math.PI * Math.pow(Double.parseDouble(Form1.jTextDiametro.getText().replace(",",".")),2)/4;
                        hisi[conta][0] = 10*hisi[conta][0]/areaTransversal;
                    }
                    hisi[conta][1] = Double.parseDouble(siaux);
                    conta = conta + 1;
                }
            }
        }
        //ORDENA PELO SEGUNDO ELEMENTO DA MATRIZ 
        Arrays.sort(hisi, Comparator.comparingDouble(arr -> arr[1]));
        //agrupa coletores de mesma distância, com a lâmina média do grupo
        double[][] hisi_mod = new double[ncoletores][2];
        // Distances are now ascending. Runs of equal distance collapse into one entry (distance,
        // mean value): distances 1,1,2 with values 4,6,3 become (1,5) and (2,3), leaving y1=2. y
        // is the read position, ydist the run length and y1 the write position.
        int y = 0;
        int y1 = y;
        int ydist = 0;
        // Needs at least one filled cell; with ncoletores=0, hisi[0] throws
        // ArrayIndexOutOfBoundsException.
        double dist = hisi[y][1];
        double lamina = 0;
        double distAux = dist;
        while (y < ncoletores){
            while (distAux == dist){
                lamina = lamina + hisi[y + ydist][0];
                ydist = ydist + 1;
                if (y + ydist < ncoletores){
                    distAux = hisi[y + ydist][1];
                }
                else{
                    // Past the last element, 1e6 serves as a distance that differs from the
                    // current one, so the final run closes.
                    distAux = 1e6;
                }
            }
            hisi_mod[y1][1] = dist;
            hisi_mod[y1][0] = lamina/ydist;
            y = y + ydist;
            dist = distAux;
            ydist = 0;
            y1 = y1 + 1;
            lamina = 0;
        }
      
        //reconstruir matriz de Hi, Si modificada para os cálculos das áreas
        double[][] hisi_mod2 = new double[y1][2];
        // Trims the grouped rows to the y1 groups actually written.
        for (int i=0;i<y1;i++){
            System.arraycopy(hisi_mod[i], 0, hisi_mod2[i], 0, 2);
        }
        double[][] hiareai = new double[y1][2];
        areatotal = 0;
        // Interior ring i runs from the midpoint with the previous distance to the midpoint with
        // the next one. For distances 1, 2, 3 the middle ring spans 1.5 to 2.5, with area
        // π(6.25−2.25)=4π.
        for (int i = 1; i < y1- 1; i++) {
            double dinf = hisi_mod2[i][1]-((hisi_mod2[i][1]-hisi_mod2[i-1][1])/2);
            double dsup = hisi_mod2[i][1]+((hisi_mod2[i+1][1]-hisi_mod2[i][1])/2);
            // A negative inner radius is raised to 0, so the ring becomes a full disc.
            if (dinf < 0){
                dinf = 0;
            }
            hiareai[i][0] = hisi_mod2[i][0];
            hiareai[i][1] = Math.PI * (Math.pow(dsup,2) - Math.pow(dinf,2));
            areatotal = areatotal + hiareai[i][1];
        }
            //trabalhar para fazer a área do primeiro elemento (do ponto mais central até o primeiro centro de classe)
            //caso queira impor um limite inferior
            double dinf = hisi_mod2[0][1]-((hisi_mod2[1][1]-hisi_mod2[0][1])/2);
            // The first ring extends half the gap to the next distance on both sides; distances 1,
            // 2 give 0.5 to 1.5, area 2π. This and the last ring need at least two distinct
            // distances (y1≥2).
            double dsup = hisi_mod2[0][1]+((hisi_mod2[1][1]-hisi_mod2[0][1])/2);
            if (dinf < 0){
                dinf = 0;
            }
            if (Form1.jCheckBoxLimites.isSelected()){
                String auxd = Form1.jTextFieldLimInferior.getText();
                auxd = auxd.replace(",",".");
                if ("".equals(auxd)){
                    // An empty lower limit becomes 0, which changes nothing because dinf is
                    // already at least 0.
                    auxd = "0";
                }
                double auxd1 = Double.parseDouble(auxd);
                // A lower limit beyond the first distance is taken as that distance; a limit above
                // dinf raises it.
                if (auxd1 > hisi_mod2[0][1]){
                    auxd1 = hisi_mod2[0][1];
                }
                if (dinf < auxd1){
                    dinf = auxd1;
                }
            }
            // The first ring's area is added after the interior loop; the order does not affect
            // the sum.
            hiareai[0][0] = hisi_mod2[0][0];
            hiareai[0][1] = Math.PI * (Math.pow(dsup,2) - Math.pow(dinf,2));
            areatotal = areatotal + hiareai[0][1];
            //trabalhar para fazer cálculo do último elemento (do último centro de classe até o final)
            //caso queira propor um limite superior
            dinf = hisi_mod2[y1-1][1]-((hisi_mod2[y1-1][1]-hisi_mod2[y1-1-1][1])/2);
            // The last ring is symmetric around the last distance, using the gap to the one before
            // it; for 2, 3 it spans 2.5 to 3.5, area 6π.
            dsup = hisi_mod2[y1-1][1]+((hisi_mod2[y1-1][1]-hisi_mod2[y1-1-1][1])/2);
            if (Form1.jCheckBoxLimites.isSelected()){
                String auxd = Form1.jTextFieldLimSuperior.getText();
                auxd = auxd.replace(",",".");
                if ("".equals(auxd)){
                    // An empty upper limit becomes 1000000, which trims dsup only if dsup is
                    // larger than that.
                    auxd = "1000000";
                }
                double auxd1 = Double.parseDouble(auxd);
                // An upper limit short of the last distance is taken as that distance; a limit
                // below dsup shrinks it.
                if (auxd1 < hisi_mod2[y1-1][1]){
                    auxd1 = hisi_mod2[y1-1][1];
                }
                if (dsup > auxd1){
                    dsup = auxd1;
                }
            }
            hiareai[y1-1][0] = hisi_mod2[y1-1][0];
            hiareai[y1-1][1] = Math.PI * (Math.pow(dsup,2) - Math.pow(dinf,2));
            areatotal = areatotal + hiareai[y1-1][1];
            //ORDENANDO A MATRIZ hiareai COM HI DE FORMA DECRESCENTE E AI TAMBÉM DE FORMA DECRESCENTE
            Arrays.sort(hiareai, Comparator.comparingDouble((double[] arr) -> arr[0]).reversed().thenComparing(Comparator.comparingDouble((double[] arr) -> arr[1]).reversed()));
            //IRN
            IRN = Double.parseDouble(Form1.jTextIRN.getText().replace(",","."));
            
            //Área acumulada em % e vetor com Hi
            double hi[] = new double[y1];
            // hiareai is now sorted by value descending, with larger areas first on ties. So
            // areaPorcAc[i] is the share of total area whose value is at least hi[i], reaching 100
            // at the last entry up to rounding.
            double areaPorcAc [] = new double[y1];
            double areaPorcAcAux = 0;
            for (int i=0;i<y1;i++){
                areaPorcAcAux = areaPorcAcAux + 100*hiareai[i][1]/areatotal;
                areaPorcAc[i] = areaPorcAcAux;
                hi[i] = hiareai[i][0];
            }
            
            // If even the largest value does not exceed IRN, no area counts. If the smallest value
            // is still at least IRN, all of it does.
            if (hi[0] <= IRN){
                padeq = 0;
            }
            else if (hi[y1 - 1] >= IRN){
                padeq = 100;
            }
            else{
                //interpola linearmente a área acumulada no ponto em que Hi cruza a IRN
                conta = 0;
                // Walks down from the largest value while values exceed IRN, remembering the
                // cumulative share before the first entry at or below IRN. That index is at least
                // 1, because hi[0] > IRN here.
                double aiacumperc = 0;
                while (hi[conta] > IRN){
                    aiacumperc = areaPorcAc[conta];
                    conta = conta + 1;
                }
                // hi[conta] ≤ IRN < hi[conta-1], so deltah is strictly negative and never 0.
                // Example: hi 10, 6, 4 with cumulative 25, 60, 100 and IRN=8 stops at conta=1.
                // That gives 35·(−2)/(−4)=17.5, so padeq=42.5.
                double deltah = hi[conta] - hi[conta-1];
                double deltaarea = areaPorcAc[conta] - aiacumperc;
                double deltahIRN = IRN - hi[conta-1];
                double deltaPADEQ = deltaarea * deltahIRN/deltah;
                padeq = aiacumperc + deltaPADEQ;
            }
            // The table is emptied and then sized to y1 rows so that no rows from an earlier run
            // remain. Column 0 gets the cumulative area percentage and column 1 the value.
            DefaultTableModel tableModel = (DefaultTableModel) Form1.jTablePorcA.getModel();
            if (tableModel.getRowCount() > 0){
                tableModel.setRowCount(0);}
            
            tableModel.setRowCount(y1);
            for (int i = 0; i < y1; i++) {
                tableModel.setValueAt(areaPorcAc[i],i,0);
                tableModel.setValueAt(hi[i],i,1);
            }
    }
}
