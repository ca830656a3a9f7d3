import java.io.PrintWriter;

import javax.media.opengl.GL2;

//
//*******************************************************************************************************************************************
//
public class AcWing extends AcComponent
{
    /**
     * Indexed [point][row][coord]: 51 contour points per row. exportSDSA pairs the rows as 0-1
     * center, 2-3 and 4-5 the two sides, and 6-7 the winglet.
     */
    private double[][][] verts = new double[51][8][6];        // actual coordinates of wing quads

    private double[][][] verts2 = new double[51][8][6];       // actual coordinates of wing quads for the lower side display

    /**
     * Indexed [spar line][station][coord]. 25 lines by 25 stations give 24 x 24 quads per grid.
     * The mirrored export reads only coords 0-2.
     */
    private double[][][] sff = new double[25][25][6];         // coordinates of the spar quads inside the wing
    private double[][][] sfa = new double[25][25][6];         // coordinates of the spar quads outside the wing
    
//
//*******************************************************************************************************************************************
//

    static public void initialize(String aircraftTag)    // register all wing state variables
    {
        // Registers one variable named "<aircraftTag>.<name>" per entry, so GEO_WING needs at
        // least as many rows as TYPES_WING.
        for (int i=0; i < TYPES_WING.length; i++)
            Module.prepLoadVar(aircraftTag + '.' + GEO_WING[i][0], TYPES_WING[i]);
    }

//
//*******************************************************************************************************************************************
//
    
    @Override
    protected int getQuadCnt()
    {
        // Each term equals the quads written by the matching block of exportSDSA. A surface is 200
        // = 25 tip + 50 + 50 + 50 + 25 tip, and a winglet is 100 = 25 + 50 + 25.
        int counter = 0;

        // The selector values tested here are -2, 0 and 1. Any other value counts the upper
        // surface only.
        int ndx = (Integer) values[27];

        if (ndx != -2)                                 // upper surface not set to 'none'
        {
            counter += 200;                            // upper surface
           
            // values[28] and values[49] are unboxed, so they must hold non-null Booleans.
            if ((Boolean)values[28])                 // winglet
                counter += 100;    
        }

        if (ndx == 0 || ndx == -2)                            // both sides of wing
        {
            counter += 200;                            // lower surface

            if ((Boolean)values[28])                 // winglet
                counter += 100;                    
        }

        if (ndx == 1)                                      // lower surface side of wing
        {
            counter += 200;                        

            if ((Boolean)values[28])                 // winglet
                counter += 100;    
        }

        // 4704 = 2 sides x (24*24*2 in-wing + 24*2 tip + 24*24*2 out-of-wing) = 2 x 2352, because
        // every spar quad is written twice.
        if ((Boolean)values[49])                        // drawspar: web, tip and outer quads, front & back, on both sides of the wing
            counter += 4704;

         return (counter);
    }

//
//*******************************************************************************************************************************************
//
 
    @Override
    protected int exportSDSA(PrintWriter fpSDFA, int currQuadNo)
    {     
        // Quads are numbered from currQuadNo + 1, and the last number used is returned. With
        // nothing enabled, currQuadNo comes back unchanged. pt0-pt3 are scratch buffers refilled
        // before every mirrored spar quad.
        double pt0[] = new double[3];
        double pt1[] = new double[3];
        double pt2[] = new double[3];
        double pt3[] = new double[3];
       
        int ndx = (Integer) values[27];

        if (ndx != -2)                                  // upper surface not set to 'none'
        {
            //-----------------------
            //    TIP1
            //-----------------------

            for (int ii=0; ii<25; ii++)    // wingtip
            {
                currQuadNo++;

                // The tip folds the 51-point row onto itself: points ii and ii+1 pair with 50-ii
                // and 49-ii. The last quad (ii = 24) uses point 25 twice, so 25 quads close the
                // tip.
                printQuad(fpSDFA, currQuadNo, verts[ii+1][0], verts[ii][0], verts[50-ii][0], verts[50-ii-1][0], true);
            }
            
            //-----------------------
            //    CENTER1
            //-----------------------

            for (int ii=0; ii<50; ii++)    // center
            {
                currQuadNo++;

                printQuad(fpSDFA, currQuadNo, verts[ii][0], verts[ii+1][0], verts[ii+1][1], verts[ii][1], true);
            }
                
            //-----------------------
            //    MIDDLE1
            //-----------------------

            for (int ii=0; ii<50; ii++)    // one side of center 
            {
                currQuadNo++;

                printQuad(fpSDFA, currQuadNo, verts[ii][2], verts[ii+1][2], verts[ii+1][3], verts[ii][3], true);
            }
                
            //-----------------------
            //    MIDDLE2
            //-----------------------

            for (int ii=0; ii<50; ii++)    // other side of center 
            {
                currQuadNo++;

                printQuad(fpSDFA, currQuadNo, verts[ii][4], verts[ii+1][4], verts[ii+1][5], verts[ii][5], true);
            }
                
            //-----------------------
            //    TIP2
            //-----------------------

            for (int ii=0; ii<25; ii++)    // other side of wingtip
            {
                currQuadNo++;

                // Same fold on row 5, with the corner order reversed relative to the row 0 tip.
                printQuad(fpSDFA, currQuadNo, verts[50-ii-1][5], verts[50-ii][5], verts[ii][5], verts[ii+1][5], true);
            }
        }


        //---------------------------
        //    POINT1
        //---------------------------

        if ((Boolean)values[28])                 // winglet
        {
            for (int ii=0; ii<25; ii++)    // end tip bottom
            {
                currQuadNo++;

                printQuad(fpSDFA, currQuadNo, verts[ii+1][6], verts[ii][6], verts[50-ii][6], verts[50-ii-1][6], true);
            }
        
            for (int ii=0; ii<50; ii++)    // winglet vertical
            {
                currQuadNo++;

                printQuad(fpSDFA, currQuadNo, verts[ii][6], verts[ii+1][6], verts[ii+1][7], verts[ii][7], true);
            }
                    
            for (int ii=0; ii<25; ii++)    // end tip top
            {
                currQuadNo++;

                printQuad(fpSDFA, currQuadNo, verts[50-ii-1][7], verts[50-ii][7], verts[ii][7], verts[ii+1][7], true);
            }
        }



        // Repeats the upper-block quads from verts with the last argument false. For 0 this
        // follows the true pass above; for -2 it is the only pass over verts.
        if (ndx == 0 || ndx == -2)                     // both sides of wing
        {
            //-----------------------
            //    TIP1
            //-----------------------

            for (int ii=0; ii<25; ii++)    // wingtip
            {
                currQuadNo++;

                printQuad(fpSDFA, currQuadNo, verts[ii+1][0], verts[ii][0], verts[50-ii][0], verts[50-ii-1][0], false);
            }
            
            //-----------------------
            //    CENTER1
            //-----------------------

            for (int ii=0; ii<50; ii++)    // center
            {
                currQuadNo++;

                printQuad(fpSDFA, currQuadNo, verts[ii][0], verts[ii+1][0], verts[ii+1][1], verts[ii][1], false);
            }
            
            //-----------------------
            //    MIDDLE1
            //-----------------------

            for (int ii=0; ii<50; ii++)    // one side of center 
            {
                currQuadNo++;

                printQuad(fpSDFA, currQuadNo, verts[ii][2], verts[ii+1][2], verts[ii+1][3], verts[ii][3], false);
            }
            
            //-----------------------
            //    MIDDLE2
            //-----------------------

            for (int ii=0; ii<50; ii++)    // other side of center 
            {
                currQuadNo++;

                printQuad(fpSDFA, currQuadNo, verts[ii][4], verts[ii+1][4], verts[ii+1][5], verts[ii][5], false);
            }
            
            //-----------------------
            //    TIP2
            //-----------------------

            for (int ii=0; ii<25; ii++)    // other side of wingtip
            {
                currQuadNo++;

                printQuad(fpSDFA, currQuadNo, verts[50-ii-1][5], verts[50-ii][5], verts[ii][5], verts[ii+1][5], false);
            }


            //---------------------------
            //    POINT1
            //---------------------------

            if ((Boolean)values[28])                 // winglet
            {
                for (int ii=0; ii<25; ii++)    // end tip bottom
                {
                    currQuadNo++;

                    printQuad(fpSDFA, currQuadNo, verts[ii+1][6], verts[ii][6], verts[50-ii][6], verts[50-ii-1][6], false);
                }
            
                for (int ii=0; ii<50; ii++)    // winglet vertical
                {
                    currQuadNo++;

                    printQuad(fpSDFA, currQuadNo, verts[ii][6], verts[ii+1][6], verts[ii+1][7], verts[ii][7], false);
                }
                        
                for (int ii=0; ii<25; ii++)    // end tip top
                {
                    currQuadNo++;

                    printQuad(fpSDFA, currQuadNo, verts[50-ii-1][7], verts[50-ii][7], verts[ii][7], verts[ii+1][7], false);
                }
            }
        }


        // Same layout as the block above, but read from verts2. The upper pass from verts has
        // already run, since 1 != -2.
        if (ndx == 1)                                           // lower side surface display
        {
            //-----------------------
            //    TIP1
            //-----------------------

            for (int ii=0; ii<25; ii++)    // wingtip
            {
                currQuadNo++;

                printQuad(fpSDFA, currQuadNo, verts2[ii+1][0], verts2[ii][0], verts2[50-ii][0], verts2[50-ii-1][0], false);
            }
            
            //-----------------------
            //    CENTER1
            //-----------------------

            for (int ii=0; ii<50; ii++)    // center
            {
                currQuadNo++;

                printQuad(fpSDFA, currQuadNo, verts2[ii][0], verts2[ii+1][0], verts2[ii+1][1], verts2[ii][1], false);
            }
            
            //-----------------------
            //    MIDDLE1
            //-----------------------

            for (int ii=0; ii<50; ii++)    // one side of center 
            {
                currQuadNo++;

                printQuad(fpSDFA, currQuadNo, verts2[ii][2], verts2[ii+1][2], verts2[ii+1][3], verts2[ii][3], false);
            }
            
            //-----------------------
            //    MIDDLE2
            //-----------------------

            for (int ii=0; ii<50; ii++)    // other side of center 
            {
                currQuadNo++;

                printQuad(fpSDFA, currQuadNo, verts2[ii][4], verts2[ii+1][4], verts2[ii+1][5], verts2[ii][5], false);
            }
            
            //-----------------------
            //    TIP2
            //-----------------------

            for (int ii=0; ii<25; ii++)    // other side of wingtip
            {
                currQuadNo++;

                printQuad(fpSDFA, currQuadNo, verts2[50-ii-1][5], verts2[50-ii][5], verts2[ii][5], verts2[ii+1][5], false);
            }


            //---------------------------
            //    POINT1
            //---------------------------

            if ((Boolean)values[28])                 // winglet
            {
                for (int ii=0; ii<25; ii++)    // end tip bottom
                {
                    currQuadNo++;

                    printQuad(fpSDFA, currQuadNo, verts2[ii+1][6], verts2[ii][6], verts2[50-ii][6], verts2[50-ii-1][6], false);
                }
            
                for (int ii=0; ii<50; ii++)        // winglet vertical
                {
                    currQuadNo++;

                    printQuad(fpSDFA, currQuadNo, verts2[ii][6], verts2[ii+1][6], verts2[ii+1][7], verts2[ii][7], false);
                }
                        
                for (int ii=0; ii<25; ii++)    // end tip top
                {
                    currQuadNo++;

                    printQuad(fpSDFA, currQuadNo, verts2[50-ii-1][7], verts2[50-ii][7], verts2[ii][7], verts2[ii+1][7], false);
                }
            }
        }


        //---------------------------------------
        //    drawSPAR
        //---------------------------------------

        if ((Boolean)values[49])                // drawSPAR
        {
            for (int iSpar = 0; iSpar < 24; iSpar++) 
            {
                // Stations run from 24 down to 1, each quad spanning iStation-1 to iStation. This
                // order sets the quad numbers, not the shape.
                for (int iStation = 24; iStation > 0; iStation--) 
                {   
                    //------------------------------------------------
                    // build vertex for SPAR box section IN wing
                    //------------------------------------------------
                    
                    currQuadNo++;

                    // Each spar quad is written twice with identical corners, once with false and
                    // once with true.
                    printQuad(fpSDFA, currQuadNo, sff[iSpar+1][iStation],               // backside
                                                sff[iSpar+1][iStation-1], 
                                                sff[iSpar][iStation-1], 
                                                sff[iSpar][iStation], false);

                    currQuadNo++;

                    printQuad(fpSDFA, currQuadNo, sff[iSpar+1][iStation],               // frontside
                                                sff[iSpar+1][iStation-1], 
                                                sff[iSpar][iStation-1], 
                                                sff[iSpar][iStation], true);
                }
            }

            //------------------------------------------------
            // build SPAR tip sections, +wing
            //------------------------------------------------

            for (int iSpar = 0; iSpar < 24; iSpar++) 
            {
                currQuadNo++;
                // Tip quads join station 0 of the inside grid sff to station 0 of the outside grid
                // sfa.
                printQuad(fpSDFA, currQuadNo, sff[iSpar+1][0], 
                                            sfa[iSpar+1][0], 
                                            sfa[iSpar][0], 
                                            sff[iSpar][0], false);

                currQuadNo++;
                printQuad(fpSDFA, currQuadNo, sff[iSpar+1][0], 
                                            sfa[iSpar+1][0], 
                                            sfa[iSpar][0], 
                                            sff[iSpar][0], true);
            }

            //------------------------------------------------
            // build SPAR box section OUT of wing, +wing
            //------------------------------------------------

            for (int iSpar = 0; iSpar < 24; iSpar++) 
            {
                // Outside stations run upward from 0 to 23, each quad spanning iStation to
                // iStation+1.
                for (int iStation = 0; iStation < 24; iStation++) 
                {
                    currQuadNo++;
                    printQuad(fpSDFA, currQuadNo, sfa[iSpar][iStation], 
                                                sfa[iSpar+1][iStation], 
                                                sfa[iSpar+1][iStation+1], 
                                                sfa[iSpar][iStation+1], false);

                    currQuadNo++;
                    printQuad(fpSDFA, currQuadNo, sfa[iSpar][iStation], 
                                                sfa[iSpar+1][iStation], 
                                                sfa[iSpar+1][iStation+1], 
                                                sfa[iSpar][iStation+1], true);
                }
            }

            //------------------------------------------------
            // build SPAR box section IN wing, -wing (mirrored in Y)
            //------------------------------------------------

            for (int iSpar = 0; iSpar < 24; iSpar++) 
            {
                // The mirror copy negates only Y (coord 1). It lists the corners in the reverse of
                // the +Y quad's order, so the reflection keeps each quad's winding.
                for (int iStation = 24; iStation > 0; iStation--) 
                {
                    pt0[0] = sff[iSpar][iStation][0];
                    pt0[1] = -sff[iSpar][iStation][1];
                    pt0[2] = sff[iSpar][iStation][2];

                    pt1[0] = sff[iSpar][iStation-1][0];
                    pt1[1] = -sff[iSpar][iStation-1][1];
                    pt1[2] = sff[iSpar][iStation-1][2];
                    
                    pt2[0] = sff[iSpar+1][iStation-1][0];
                    pt2[1] = -sff[iSpar+1][iStation-1][1];
                    pt2[2] = sff[iSpar+1][iStation-1][2];
                    
                    pt3[0] = sff[iSpar+1][iStation][0];
                    pt3[1] = -sff[iSpar+1][iStation][1];
                    pt3[2] = sff[iSpar+1][iStation][2];

                    currQuadNo++;
                    printQuad(fpSDFA, currQuadNo, pt0, pt1, pt2, pt3, false);

                    currQuadNo++;
                    printQuad(fpSDFA, currQuadNo, pt0, pt1, pt2, pt3, true);
                }
            }

            //------------------------------------------------
            // build SPAR tip sections, -wing
            //------------------------------------------------

            for (int iSpar = 0; iSpar < 24; iSpar++) 
            {
                // Same reflection for the tip quads: sff[iSpar], sfa[iSpar], sfa[iSpar+1],
                // sff[iSpar+1] reverses the +Y corner order.
                pt0[0] = sff[iSpar][0][0];
                pt0[1] = -sff[iSpar][0][1];
                pt0[2] = sff[iSpar][0][2];

                pt1[0] = sfa[iSpar][0][0];
                pt1[1] = -sfa[iSpar][0][1];
                pt1[2] = sfa[iSpar][0][2];
                
                pt2[0] = sfa[iSpar+1][0][0];
                pt2[1] = -sfa[iSpar+1][0][1];
                pt2[2] = sfa[iSpar+1][0][2];
                
                pt3[0] = sff[iSpar+1][0][0];
                pt3[1] = -sff[iSpar+1][0][1];
                pt3[2] = sff[iSpar+1][0][2];

                currQuadNo++;                               
                printQuad(fpSDFA, currQuadNo, pt0, pt1, pt2, pt3, false);

                currQuadNo++;
                printQuad(fpSDFA, currQuadNo, pt0, pt1, pt2, pt3, true);
            }

            //------------------------------------------------
            // build SPAR box section OUT of wing, -wing
            //------------------------------------------------

            for (int iSpar = 0; iSpar < 24; iSpar++) 
            {
                for (int iStation = 0; iStation < 24; iStation++) 
                {   
                    // Corner order is reversed again here, since the +Y quad runs (s,t), (s+1,t),
                    // (s+1,t+1), (s,t+1).
                    pt0[0] = sfa[iSpar][iStation+1][0];
                    pt0[1] = -sfa[iSpar][iStation+1][1];
                    pt0[2] = sfa[iSpar][iStation+1][2];

                    pt1[0] = sfa[iSpar+1][iStation+1][0];
                    pt1[1] = -sfa[iSpar+1][iStation+1][1];
                    pt1[2] = sfa[iSpar+1][iStation+1][2];
                    
                    pt2[0] = sfa[iSpar+1][iStation][0];
                    pt2[1] = -sfa[iSpar+1][iStation][1];
                    pt2[2] = sfa[iSpar+1][iStation][2];
                    
                    pt3[0] = sfa[iSpar][iStation][0];
                    pt3[1] = -sfa[iSpar][iStation][1];
                    pt3[2] = sfa[iSpar][iStation][2];

                    currQuadNo++;
                    printQuad(fpSDFA, currQuadNo, pt0, pt1, pt2, pt3, false);

                    currQuadNo++;
                    printQuad(fpSDFA, currQuadNo, pt0, pt1, pt2, pt3, true);
                }
            }


            //---------------------------------------
            //    END drawSPAR
            //---------------------------------------
        }

        return (currQuadNo);
    }

//
//************************************************************************************************************************************************
//

    // draws the spar lines across the rows 0, 2, 4 and 5 of the surface, for the spar pair starting at sparIndex
    private void drawSpar(GL2 gl, double verticesSurf[][][], int sparIndex) 
    {
        String prefix = "user_input.geometry.spar_location.";
    
        // GL_LINES takes vertices in pairs, so each row 2 and row 4 point is emitted twice to
        // chain segments 0-2, 2-4 and 4-5. The 12 vertices make 6 segments, 3 per spar.
        gl.glBegin(GL2.GL_LINES);
    
        // first spar of the pair
        gl.glVertex3dv(interpvec(verticesSurf, 25, 0, 0, 0, 
                                (Double) Module.loadVar(prefix + Technology.TC_GEOM_SPAR[sparIndex][0])), 0);

        double[] firstRow2 = interpvec(verticesSurf, 25, 0, 2, 2, 
                                (Double) Module.loadVar(prefix + Technology.TC_GEOM_SPAR[sparIndex+2][0]));
        gl.glVertex3dv(firstRow2, 0);
        gl.glVertex3dv(firstRow2, 0);

        double[] firstRow4 = interpvec(verticesSurf, 25, 0, 4, 4, 
                                (Double) Module.loadVar(prefix + Technology.TC_GEOM_SPAR[sparIndex+4][0]));
        gl.glVertex3dv(firstRow4, 0);
        gl.glVertex3dv(firstRow4, 0);

        gl.glVertex3dv(interpvec(verticesSurf, 25, 0, 5, 5, 
                                (Double) Module.loadVar(prefix + Technology.TC_GEOM_SPAR[sparIndex+6][0])), 0);
    
        // second spar of the pair
        gl.glVertex3dv(interpvec(verticesSurf, 25, 0, 0, 0, 
                                (Double) Module.loadVar(prefix + Technology.TC_GEOM_SPAR[sparIndex+1][0])), 0);

        double[] secondRow2 = interpvec(verticesSurf, 25, 0, 2, 2, 
                                (Double) Module.loadVar(prefix + Technology.TC_GEOM_SPAR[sparIndex+3][0]));
        gl.glVertex3dv(secondRow2, 0);
        gl.glVertex3dv(secondRow2, 0);

        double[] secondRow4 = interpvec(verticesSurf, 25, 0, 4, 4, 
                                (Double) Module.loadVar(prefix + Technology.TC_GEOM_SPAR[sparIndex+5][0]));
        gl.glVertex3dv(secondRow4, 0);
        gl.glVertex3dv(secondRow4, 0);

        gl.glVertex3dv(interpvec(verticesSurf, 25, 0, 5, 5, 
                                (Double) Module.loadVar(prefix + Technology.TC_GEOM_SPAR[sparIndex+7][0])), 0);

        gl.glEnd();
    }

}
