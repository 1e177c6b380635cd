/*
 * Builds SVG markup strings that place one image under an affine transform taken from an Android
 * Matrix or its nine-value array. The Matrix overloads copy the values with getValues and pass
 * them to the float[] versions, which reorder the row-major entries into SVG's matrix(a, b, c, d,
 * e, f) form and drop the perspective row. generateSvgForImage wraps a single image in an svg with
 * a caller-given viewBox. addImageToTemplateCoverSvg sizes the svg to a product template page,
 * places the transformed image in the page's first image region and draws the template artwork
 * over it. Each finished document is logged before it is returned.
 */
package com.zenvatia.printicularandroid.screen.cropping;

import android.graphics.Matrix;

import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateImageRegion;
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplatePage;

import timber.log.Timber;

public final class SvgGenerator {

    /**
     * Mutable holder for the four integers written into the SVG viewBox attribute in the order
     * minX, minY, width, height; the no-argument constructor leaves all four at zero.
     */
    public static class ViewBox {
        private int minX;
        private int minY;
        private int width;
        private int height;

        public ViewBox() { }

        public ViewBox(int minX, int minY, int width, int height) {
            this.minX = minX;
            this.minY = minY;
            this.width = width;
            this.height = height;
        }

        int getMinX() {
            return minX;
        }

        public void setMinX(int minX) {
            this.minX = minX;
        }

        int getMinY() {
            return minY;
        }

        public void setMinY(int minY) {
            this.minY = minY;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * The array needs at least six values in Android Matrix order (scaleX, skewX, transX, skewY,
     * scaleY, transY, ...). SVG matrix(a, b, c, d, e, f) maps x' = a*x + c*y + e and y' = b*x +
     * d*y + f, so the indices 0, 3, 1, 4, 2, 5 are emitted in that order. For example, [2,0,10,
     * 0,2,20, 0,0,1] becomes matrix(2.0, 0.0, 0.0, 2.0, 10.0, 20.0).
     */
    public String generateSvgForImage(ViewBox viewBox, float[] transformationMatrix, int width, int height) {
        String svgFile = "<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" viewBox=\"" +
                viewBox.getMinX() + " "+
                viewBox.getMinY() + " "+
                viewBox.getWidth() + " "+
                viewBox.getHeight() + "\">\r\n" +
                "<g>\r\n" +
                "<image xlink:href=\"hello2.jpg\" x=\"0\" y=\"0\" width=\"" +
                width + "\" height=\"" + height + "\" transform=\"matrix(" +
                transformationMatrix[0] + ", " +
                transformationMatrix[3] + ", " +
                transformationMatrix[1] + ", " +
                transformationMatrix[4] + ", " +
                transformationMatrix[2] + ", " +
                transformationMatrix[5] +")\"/>\r\n" +
                "</g>\r\n" +
                "</svg>";
        Timber.i("CropSVG: " + "\n" + svgFile);
        return svgFile;
    }

    public String generateSvgForImage(ViewBox viewBox, Matrix matrix, int width, int height) {
        float[] m = new float[9];
        matrix.getValues(m);

        return generateSvgForImage(viewBox, m, width, height);
    }

    public String addImageToTemplateCoverSvg(ProductTemplatePage productTemplatePage, Matrix transformationMatrix, double width , double height , double scaleWidth , double scaleHeight){
        float[] m = new float[9];
        transformationMatrix.getValues(m);
        return addImageToTemplateCoverSvg(productTemplatePage, m , width, height, scaleWidth, scaleHeight);
    }

    /**
     * Only the first image region is used; a null or empty region list, or a null first entry,
     * gives an empty image string, so the page holds only the template artwork. The page width and
     * height serve both as the viewBox and as the template image size, so page units are the
     * drawing's user units.
     */
    public String addImageToTemplateCoverSvg(ProductTemplatePage productTemplatePage, float[] transformationMatrix, double width , double height , double scaleWidth , double scaleHeight) {
        String imageSvg = (productTemplatePage.getProductTemplateImageRegions() != null && !productTemplatePage.getProductTemplateImageRegions().isEmpty() && productTemplatePage.getProductTemplateImageRegions().get(0) != null) ?
                generateTemplateSvg(productTemplatePage.getProductTemplateImageRegions().get(0),
                        transformationMatrix, width, height, scaleWidth, scaleHeight) : "";

        String imageWidth = String.valueOf(productTemplatePage.getWidth());
        String imageHeight = String.valueOf(productTemplatePage.getHeight());
        String templateUrl = String.valueOf(productTemplatePage.getProductTemplateTemplates().getUrl());
        String header = "<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\"\n" +
                        "width=\"100%\"\n" +
                        "height=\"100%\"\n" +
                        "viewBox=\"0 0 " + imageWidth + " " + imageHeight + "\">\n"+
                        "<g>";
        // This is appended after the region image, so the template is painted on top of it.
        // pointer-events none lets clicks reach the image beneath, and preserveAspectRatio none
        // stretches the template to fill the page exactly.
        String templateImageSvg = "<image\n" +
                        "x=\"0\"\n" +
                        "y=\"0\"\n" +
                        "width=\"" + imageWidth + "\"\n" +
                        "height=\"" + imageHeight + "\"\n" +
                        "xlink:href=\"" + templateUrl + "\"\n" +
                        "preserveAspectRatio=\"none\"\n" +
                        "style=\"pointer-events: none;\"\n" +
                        "></image>\n</g>\n</svg>";

        String templateSvg = header + imageSvg + templateImageSvg;
        Timber.i("TemplateSVG: " + "\n" + templateSvg);
        return templateSvg;
    }

    private String generateTemplateSvg(ProductTemplateImageRegion productTemplateImageRegion, Matrix transformationMatrix, double width , double height , double scaleWidth , double scaleHeight){
        float[] m = new float[9];
        transformationMatrix.getValues(m);

        return generateTemplateSvg(productTemplateImageRegion, m, width, height, scaleWidth, scaleHeight);
    }

    /**
     * Each transform term is scaled by the factor for the axis it writes to: a and c use
     * scaleWidth, and b and d use scaleHeight. The translation is then shifted by the region
     * origin so the image lands inside the region. For example, m[0]=2 with scaleWidth 0.5 gives
     * a=1.0, and m[2]=100 with scaleWidth 0.5 and region x 40 gives e=90.0.
     */
    private String generateTemplateSvg(ProductTemplateImageRegion productTemplateImageRegion, float[] transformationMatrix, double width , double height , double scaleWidth , double scaleHeight) {
        return "<image xlink:href=\"hello2.jpg\" " +
                "x=\"0\" y=\"0\" width=\"" + width + "\" height=\"" + height + "\" " +
                "transform=\"matrix(" +
                transformationMatrix[0] * scaleWidth + ", " +
                transformationMatrix[3] * scaleHeight + ", " +
                transformationMatrix[1] * scaleWidth + ", " +
                transformationMatrix[4] * scaleHeight + ", " +
                (transformationMatrix[2] * scaleWidth + (double)(productTemplateImageRegion.getX()))
                + ", " +
                (transformationMatrix[5] * scaleHeight + (double)(productTemplateImageRegion.getY()))
                +")\"/>\r\n";
    }
}
