/*
 * Holds one surveyed building record: its identifiers and survey details, classification, floor
 * count and amenity flags, up to five named points of interest, the adjoining road and its widths,
 * and a latitude/longitude. Every value is set once, in a fixed order, by the single constructor
 * and read back through getters. There are no setters, but the fields are package-private, so
 * other classes in this package can still assign them directly.
 */
package com.garviria.masterplan.SQLite;

public class Employee {
    int ID;
    /**
     * Identifiers and survey details are kept as strings exactly as passed in, with no parsing or
     * checks.
     */
    String ULB,Gridno,SubGridno,SurveyourName,joiningDate,BuildingID,MergeWith;
    int Splittedinto;
    String NewBuildingId;

    String Class,ClassCode,SubClass,SubClassCode;
    int NoofFloors;
    /**
     * The amenity fields are strings, not booleans, so how a present or absent value is written
     * depends entirely on the caller.
     */
    String Rooftype,CellTower,Atm,Dairy,Cellar;

    /**
     * Points of interest use five fixed name/category pairs rather than a list; a record with
     * fewer keeps whatever the caller passed for the spare slots, null included.
     */
    String POIName1,POICategory1,POIName2,POICategory2,POIName3,POICategory3,
            POIName4,POICategory4,POIName5,POICategory5;

    String RoadId,RoadName,RoadCondition,SideDrain;
    int RoadRowWidth,RoadCWWidth;
    String RoadMaintain;
    double lat,lng;

    /**
     * Takes all 39 values in a fixed order. Many neighbouring parameters are plain strings, so
     * passing two of them in the wrong order still compiles and silently stores values under the
     * wrong fields. The dates argument is stored as joiningDate and newID as NewBuildingId.
     */
    public Employee(int ID,String ulb, String gridno,String subGridno, String surveyourName,String dates,
                    String buildingID,String mergewith,int splittedinto,
                    String newID,String Class1, String ClassCode1,String Subclass, String subclassCode,
                    int noofFloor,String rooftype, String celltower,String atm,String dairy,String cellar,
                    String poiname1,String poicategory1,String poiname2,String poicategory2,String poiname3,
                    String poicategory3,String poiname4,String poicategory4,String poiname5,String poicategory5,
                    String roadid,String roadname, String roadcondi,String sideDrn,int roadRowWidth,
                    int roadCWwidth,String roadMaint,double lat,double lng){

        // The this qualifier is required wherever a parameter shares the field's name, as ID does
        // here.
        this.ID = ID;
        this. ULB = ulb;
        this.Gridno = gridno;
        this.SubGridno =subGridno;
        this.SurveyourName = surveyourName;
        this.joiningDate = dates;
        this.BuildingID = buildingID;
        this.MergeWith = mergewith;
        this.Splittedinto = splittedinto;
        this.NewBuildingId = newID;

        this.Class = Class1;
        this.ClassCode = ClassCode1;
        this.SubClass = Subclass;
        this.SubClassCode = subclassCode;

        this.NoofFloors = noofFloor;
        this.Rooftype = rooftype;
        this.CellTower = celltower;
        this.Atm = atm;
        this.Dairy = dairy;
        this.Cellar =cellar;

        this.POIName1 = poiname1;
        this.POICategory1 = poicategory1;
        this.POIName2 = poiname2;
        this.POICategory2 = poicategory2;
        this.POIName3 = poiname3;
        this.POICategory3 = poicategory3;
        this.POIName4 = poiname4;
        this.POICategory4 = poicategory4;
        this.POIName5 = poiname5;
        this.POICategory5 = poicategory5;

        this.RoadId = roadid;
        this.RoadName = roadname;
        this.RoadCondition = roadcondi;
        this.SideDrain = sideDrn;
        this.RoadRowWidth = roadRowWidth;
        this.RoadCWWidth = roadCWwidth;
        this.RoadMaintain = roadMaint;

        // Without this, lat = lat would assign the parameter to itself and the field would stay at
        // its default of 0.0.
        this.lat = lat;
        this.lng = lng;
    }

    public String getCellar() {
        return Cellar;
    }

    public int getID() {return ID;}

    public String getULB() {
        return ULB;
    }

    public String getGridno() {
        return Gridno;
    }

    public String getSubGridno(){
        return SubGridno;
    }

    public String getSurveyourName() {
        return SurveyourName;
    }

    public String getJoiningDate() {
        return joiningDate;
    }

    public String getBuildingID() {
        return BuildingID;
    }

    public String getMergeWith() {
        return MergeWith;
    }

    public int getSplittedinto() {
        return Splittedinto;
    }

    public String getNewBuildingId() {
        return NewBuildingId;
    }

    /**
     * Named in lowercase because Object.getClass is final; a getClass returning String here would
     * not compile, so callers must use getclass for the class value.
     */
    public String getclass() {
        return Class;
    }
    public String getClassCode() {
        return ClassCode;
    }
    public String getSubClass() {
        return SubClass;
    }
    public String getSubClassCode() {
        return SubClassCode;
    }
    public int getNoofFloors() {
        return NoofFloors;
    }
    public String getRooftype() {
        return Rooftype;
    }
    public String getCellTower() {
        return CellTower;
    }
    public String getAtm() {
        return Atm;
    }
    public String getDairy() {
        return Dairy;
    }

    public String getPOIName1() {
        return POIName1;
    }
    public String getPOICategory1() {
        return POICategory1;
    }
    public String getPOIName2() {
        return POIName2;
    }
    public String getPOICategory2() {
        return POICategory2;
    }
    public String getPOIName3() {
        return POIName3;
    }
    public String getPOICategory3() {
        return POICategory3;
    }
    public String getPOIName4() {
        return POIName4;
    }
    public String getPOICategory4() {
        return POICategory4;
    }
    public String getPOIName5() {
        return POIName5;
    }
    public String getPOICategory5() {
        return POICategory5;
    }

    public String getRoadId(){ return RoadId; }
    public String getRoadName(){ return RoadName; }
    public String getRoadCondition(){ return RoadCondition; }
    public String getSideDrain(){ return SideDrain; }
    public int getRoadRowWidth(){ return RoadRowWidth; }
    public int getRoadCWWidth(){ return RoadCWWidth; }
    public String getRoadMaintain(){ return RoadMaintain; }

    public double getLat(){return lat;}
    public double getLng(){return lng;}
}
