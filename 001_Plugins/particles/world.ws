<?xml version="1.0" encoding="UTF-8"?>
<worksheet x="260" y="80" width="440" height="400" timestamp="0">
  <agent class="background" row="0" column="0" depiction="background" color="0" heading="5">
  </agent>
  <agent class="starter" row="0" column="0" depiction="starter" color="0" heading="5">
  </agent>
  <agent class="background" row="0" column="1" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="0" column="2" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="0" column="3" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="0" column="4" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="0" column="5" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="0" column="6" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="0" column="7" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="0" column="8" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="0" column="9" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="0" column="10" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="0" column="11" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="0" column="12" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="0" column="13" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="0" column="14" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="0" column="15" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="0" column="16" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="0" column="17" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="0" column="18" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="0" column="19" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="1" column="0" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="1" column="1" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="1" column="2" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="1" column="3" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="1" column="4" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="1" column="5" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="1" column="6" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="1" column="7" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="1" column="8" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="1" column="9" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="1" column="10" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="1" column="11" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="1" column="12" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="1" column="13" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="1" column="14" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="1" column="15" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="1" column="16" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="1" column="17" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="1" column="18" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="1" column="19" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="2" column="0" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="2" column="1" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="2" column="2" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="2" column="3" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="2" column="4" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="2" column="5" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="2" column="6" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="2" column="7" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="2" column="8" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="2" column="9" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="2" column="10" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="2" column="11" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="2" column="12" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="2" column="13" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="2" column="14" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="2" column="15" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="2" column="16" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="2" column="17" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="2" column="18" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="2" column="19" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="3" column="0" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="3" column="1" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="3" column="2" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="3" column="3" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="3" column="4" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="3" column="5" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="3" column="6" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="3" column="7" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="3" column="8" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="3" column="9" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="3" column="10" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="3" column="11" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="3" column="12" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="3" column="13" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="3" column="14" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="3" column="15" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="3" column="16" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="3" column="17" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="3" column="18" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="3" column="19" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="4" column="0" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="4" column="1" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="4" column="2" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="4" column="3" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="4" column="4" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="4" column="5" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="4" column="6" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="4" column="7" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="4" column="8" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="4" column="9" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="4" column="10" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="4" column="11" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="4" column="12" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="4" column="13" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="4" column="14" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="4" column="15" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="4" column="16" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="4" column="17" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="4" column="18" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="4" column="19" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="5" column="0" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="5" column="1" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="5" column="2" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="5" column="3" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="5" column="4" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="5" column="5" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="5" column="6" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="5" column="7" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="5" column="8" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="5" column="9" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="5" column="10" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="5" column="11" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="5" column="12" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="5" column="13" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="5" column="14" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="5" column="15" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="5" column="16" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="5" column="17" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="5" column="18" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="5" column="19" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="6" column="0" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="6" column="1" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="6" column="2" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="6" column="3" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="6" column="4" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="6" column="5" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="6" column="6" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="6" column="7" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="6" column="8" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="6" column="9" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="6" column="10" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="6" column="11" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="6" column="12" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="6" column="13" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="6" column="14" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="6" column="15" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="6" column="16" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="6" column="17" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="6" column="18" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="6" column="19" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="7" column="0" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="7" column="1" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="7" column="2" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="7" column="3" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="7" column="4" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="7" column="5" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="7" column="6" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="7" column="7" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="7" column="8" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="7" column="9" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="7" column="10" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="7" column="11" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="7" column="12" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="7" column="13" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="7" column="14" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="7" column="15" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="7" column="16" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="7" column="17" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="7" column="18" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="7" column="19" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="8" column="0" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="8" column="1" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="8" column="2" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="8" column="3" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="8" column="4" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="8" column="5" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="8" column="6" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="8" column="7" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="8" column="8" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="8" column="9" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="8" column="10" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="8" column="11" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="8" column="12" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="8" column="13" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="8" column="14" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="8" column="15" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="8" column="16" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="8" column="17" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="8" column="18" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="8" column="19" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="9" column="0" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="9" column="1" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="9" column="2" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="9" column="3" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="9" column="4" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="9" column="5" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="9" column="6" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="9" column="7" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="9" column="8" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="9" column="9" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="9" column="10" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="9" column="11" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="9" column="12" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="9" column="13" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="9" column="14" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="9" column="15" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="9" column="16" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="9" column="17" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="9" column="18" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="9" column="19" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="10" column="0" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="10" column="1" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="10" column="2" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="10" column="3" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="10" column="4" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="10" column="5" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="10" column="6" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="10" column="7" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="10" column="8" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="10" column="9" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="10" column="10" depiction="background" color="0" heading="5">
  </agent>
  <agent class="particle_fading" row="10" column="10" depiction="particle_fading_conne" color="3407871" heading="5">
  </agent>
  <agent class="background" row="10" column="11" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="10" column="12" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="10" column="13" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="10" column="14" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="10" column="15" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="10" column="16" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="10" column="17" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="10" column="18" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="10" column="19" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="11" column="0" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="11" column="1" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="11" column="2" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="11" column="3" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="11" column="4" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="11" column="5" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="11" column="6" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="11" column="7" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="11" column="8" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="11" column="9" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="11" column="10" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="11" column="11" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="11" column="12" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="11" column="13" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="11" column="14" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="11" column="15" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="11" column="16" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="11" column="17" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="11" column="18" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="11" column="19" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="12" column="0" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="12" column="1" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="12" column="2" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="12" column="3" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="12" column="4" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="12" column="5" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="12" column="6" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="12" column="7" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="12" column="8" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="12" column="9" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="12" column="10" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="12" column="11" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="12" column="12" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="12" column="13" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="12" column="14" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="12" column="15" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="12" column="16" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="12" column="17" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="12" column="18" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="12" column="19" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="13" column="0" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="13" column="1" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="13" column="2" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="13" column="3" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="13" column="4" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="13" column="5" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="13" column="6" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="13" column="7" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="13" column="8" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="13" column="9" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="13" column="10" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="13" column="11" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="13" column="12" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="13" column="13" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="13" column="14" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="13" column="15" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="13" column="16" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="13" column="17" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="13" column="18" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="13" column="19" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="14" column="0" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="14" column="1" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="14" column="2" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="14" column="3" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="14" column="4" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="14" column="5" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="14" column="6" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="14" column="7" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="14" column="8" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="14" column="9" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="14" column="10" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="14" column="11" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="14" column="12" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="14" column="13" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="14" column="14" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="14" column="15" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="14" column="16" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="14" column="17" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="14" column="18" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="14" column="19" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="15" column="0" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="15" column="1" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="15" column="2" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="15" column="3" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="15" column="4" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="15" column="5" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="15" column="6" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="15" column="7" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="15" column="8" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="15" column="9" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="15" column="10" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="15" column="11" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="15" column="12" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="15" column="13" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="15" column="14" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="15" column="15" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="15" column="16" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="15" column="17" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="15" column="18" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="15" column="19" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="16" column="0" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="16" column="1" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="16" column="2" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="16" column="3" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="16" column="4" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="16" column="5" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="16" column="6" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="16" column="7" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="16" column="8" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="16" column="9" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="16" column="10" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="16" column="11" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="16" column="12" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="16" column="13" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="16" column="14" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="16" column="15" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="16" column="16" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="16" column="17" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="16" column="18" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="16" column="19" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="17" column="0" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="17" column="1" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="17" column="2" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="17" column="3" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="17" column="4" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="17" column="5" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="17" column="6" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="17" column="7" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="17" column="8" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="17" column="9" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="17" column="10" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="17" column="11" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="17" column="12" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="17" column="13" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="17" column="14" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="17" column="15" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="17" column="16" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="17" column="17" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="17" column="18" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="17" column="19" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="18" column="0" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="18" column="1" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="18" column="2" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="18" column="3" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="18" column="4" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="18" column="5" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="18" column="6" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="18" column="7" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="18" column="8" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="18" column="9" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="18" column="10" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="18" column="11" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="18" column="12" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="18" column="13" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="18" column="14" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="18" column="15" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="18" column="16" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="18" column="17" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="18" column="18" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="18" column="19" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="19" column="0" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="19" column="1" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="19" column="2" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="19" column="3" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="19" column="4" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="19" column="5" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="19" column="6" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="19" column="7" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="19" column="8" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="19" column="9" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="19" column="10" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="19" column="11" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="19" column="12" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="19" column="13" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="19" column="14" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="19" column="15" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="19" column="16" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="19" column="17" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="19" column="18" depiction="background" color="0" heading="5">
  </agent>
  <agent class="background" row="19" column="19" depiction="background" color="0" heading="5">
  </agent>
</worksheet>
